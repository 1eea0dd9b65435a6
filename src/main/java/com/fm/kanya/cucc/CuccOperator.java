/*
 * Passes 2 as the carrier type and the CU access-code error to CarrierAuth, along with the config
 * map as given.
 */
package com.fm.kanya.cucc;

import com.fm.kanya.operator.CarrierAuth;
import com.mob.secverify.common.exception.VerifyErr;

import java.util.HashMap;

/**
 * The Cucc no-UI carrier login.
 */
public class CuccOperator extends CarrierAuth {

    public CuccOperator(HashMap config) {
        super(2, VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR, config);
    }
}
