// Stand-in for the one-key login SDK's no-UI verify result (com.mob.secverify.pure.entity.VerifyResult).
package com.mob.secverify.pure.entity;

public class VerifyResult extends com.mob.secverify.datatype.VerifyResult {
    public VerifyResult(String phone, String opToken, String operator) {
        super(opToken, phone, operator);
    }
}
