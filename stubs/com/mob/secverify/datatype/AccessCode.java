// Stand-in for the one-key login SDK's pre-verify result (com.mob.secverify.datatype.AccessCode):
// an access code for the SIM's number, its masked form and its expiry.
package com.mob.secverify.datatype;

public class AccessCode {
    private final String accessCode;
    private final long expireAt;
    private final String securityPhone;
    private final boolean ch;
    private final String iccid;

    public AccessCode(String accessCode, long expireAt, String securityPhone, boolean ch, String iccid) {
        this.accessCode = accessCode;
        this.expireAt = expireAt;
        this.securityPhone = securityPhone;
        this.ch = ch;
        this.iccid = iccid;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    /** True when the code came from the cache server, not from the carrier. */
    public boolean isCh() {
        return ch;
    }

    public String getIccid() {
        return iccid;
    }
}
