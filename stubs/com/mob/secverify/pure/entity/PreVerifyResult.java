// Stand-in for the one-key login SDK's no-UI pre-verify result (com.mob.secverify.pure.entity.PreVerifyResult).
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    private final String securityPhone;
    private final String token;

    public PreVerifyResult(String securityPhone, String token) {
        this.securityPhone = securityPhone;
        this.token = token;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }
}
