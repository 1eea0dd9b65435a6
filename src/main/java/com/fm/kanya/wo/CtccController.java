/*
 * Lazily creates one shared CtccController, which hands 3 and the CT access-code error to the
 * CarrierController constructor.
 */
package com.fm.kanya.wo;

import com.mob.secverify.common.exception.VerifyErr;

/**
 * The CTCC one-key login controller.
 */
public class CtccController extends CarrierController {

    private static CtccController instance;

    private CtccController() {
        super(3, VerifyErr.C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized CtccController getInstance() {
        if (instance == null) {
            instance = new CtccController();
        }
        return instance;
    }
}
