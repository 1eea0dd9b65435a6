/*
 * Lazily creates one shared CuccController, which hands 2 and the CU access-code error to the
 * CarrierController constructor.
 */
package com.fm.kanya.wo;

import com.mob.secverify.common.exception.VerifyErr;

/**
 * The CUCC one-key login controller.
 */
public class CuccController extends CarrierController {

    private static CuccController instance;

    private CuccController() {
        super(2, VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized CuccController getInstance() {
        if (instance == null) {
            instance = new CuccController();
        }
        return instance;
    }
}
