// Stand-in for the one-key login SDK's no-UI pre-verify result (com.mob.secverify.pure.entity.PreVerifyResult).
package com.mob.secverify.pure.entity;

/**
 * Holds phone, operator and expiry; the shorter constructor gives expiry 0.
 */
public class PreVerifyResult {
    private final String securityPhone;
    private final String operator;
    private final long expireAt;

    public PreVerifyResult(String securityPhone, String operator) {
        this(securityPhone, operator, 0);
    }

    public PreVerifyResult(String securityPhone, String operator, long expireAt) {
        this.securityPhone = securityPhone;
        this.operator = operator;
        this.expireAt = expireAt;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public long getExpireAt() {
        return expireAt;
    }
}
