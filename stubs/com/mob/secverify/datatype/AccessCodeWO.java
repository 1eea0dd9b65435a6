// Stand-in for the one-key login SDK's Unicom WO access code (com.mob.secverify.datatype.AccessCodeWO).
package com.mob.secverify.datatype;

public class AccessCodeWO extends AccessCode {
    /** expires is the code's lifetime in seconds from now. */
    public AccessCodeWO(String accessCode, long expires, String mobile) {
        super(accessCode, System.currentTimeMillis() + expires * 1000, mobile, false, null);
    }
}
