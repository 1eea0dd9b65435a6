/*
 * Sets up the shared CarrierAuth login with 1, the Cmcc access-code error and the given config.
 */
package com.fm.kanya.cmcc;

import com.fm.kanya.operator.CarrierAuth;
import com.mob.secverify.common.exception.VerifyErr;

import java.util.HashMap;

/**
 * The Cmcc no-UI carrier login.
 */
public class CmccOperator extends CarrierAuth {

    public CmccOperator(HashMap config) {
        super(1, VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR, config);
    }
}
