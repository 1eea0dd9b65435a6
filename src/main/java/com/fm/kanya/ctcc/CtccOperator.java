/*
 * Passes 3 as the carrier type and the CT access-code error to CarrierAuth, along with the config
 * map as given.
 */
package com.fm.kanya.ctcc;

import com.fm.kanya.operator.CarrierAuth;
import com.mob.secverify.common.exception.VerifyErr;

import java.util.HashMap;

/**
 * The Ctcc no-UI carrier login.
 */
public class CtccOperator extends CarrierAuth {

    public CtccOperator(HashMap config) {
        super(3, VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR, config);
    }
}
