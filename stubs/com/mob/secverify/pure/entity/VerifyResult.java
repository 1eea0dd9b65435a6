// Stand-in for the one-key login SDK's no-UI verify result (com.mob.secverify.pure.entity.VerifyResult).
package com.mob.secverify.pure.entity;

/**
 * Keeps phone, operator token and operator; setToken adds the token afterward.
 */
public class VerifyResult {
    private final String phone;
    private final String opToken;
    private final String operator;
    private String token;

    public VerifyResult(String phone, String opToken, String operator) {
        this.phone = phone;
        this.opToken = opToken;
        this.operator = operator;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
