// Stand-in for the one-key login SDK's login token type (com.mob.secverify.datatype.LoginToken).
package com.mob.secverify.datatype;

public class LoginToken extends VerifyResult {
    public LoginToken(String opToken, String token, String operator) {
        super(opToken, token, operator);
    }
}
