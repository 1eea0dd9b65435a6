/*
 * Lazily creates one shared CmccController, which hands 1 and the CM access-code error to the
 * CarrierController constructor.
 */
package com.fm.kanya.wo;

import com.mob.secverify.common.exception.VerifyErr;

/**
 * The CMCC one-key login controller.
 */
public class CmccController extends CarrierController {

    private static CmccController instance;

    private CmccController() {
        super(1, VerifyErr.C_ONE_KEY_OBTAIN_CM_OPERATOR_ACCESS_CODE_ERR);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized CmccController getInstance() {
        if (instance == null) {
            instance = new CmccController();
        }
        return instance;
    }
}
