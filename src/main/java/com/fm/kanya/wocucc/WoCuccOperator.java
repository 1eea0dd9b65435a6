/*
 * Builds a CarrierAuth with 2, the CU access-code error and the caller's config map, and adds no
 * behaviour of its own.
 */
package com.fm.kanya.wocucc;

import com.fm.kanya.operator.CarrierAuth;
import com.mob.secverify.common.exception.VerifyErr;

import java.util.HashMap;

/**
 * The WoCucc no-UI carrier login.
 */
public class WoCuccOperator extends CarrierAuth {

    public WoCuccOperator(HashMap config) {
        super(2, VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR, config);
    }
}
