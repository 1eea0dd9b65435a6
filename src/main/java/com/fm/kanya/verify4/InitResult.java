/*
 * Holds one init outcome: the config map on success or the VerifyException on failure, filled in
 * by InitWorker's callback. Both are plain public fields with no synchronisation of their own.
 */
package com.fm.kanya.verify4;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class InitResult {

    public HashMap config;
    public VerifyException error;

    public InitResult() {}

    public InitResult(HashMap config, VerifyException error) {
        this.config = config;
        this.error = error;
    }

    public HashMap getConfig() {
        return config;
    }

    public VerifyException getError() {
        return error;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public void setError(VerifyException error) {
        this.error = error;
    }

}
