/*
 * Holds the outcome of one init run: the config map on success or the VerifyException on failure.
 * InitTask's callback sets one field and clears the other.
 */
package com.fm.kanya.init;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class InitResult {
    public HashMap data;
    public VerifyException error;

    public InitResult(){}

    public InitResult(HashMap data, VerifyException err){
        this.data = data;
        this.error = err;
    }

    public HashMap getData() {
        return data;
    }

    public VerifyException getError() {
        return error;
    }

    public void setData(HashMap data) {
        this.data = data;
    }
    public void setError(VerifyException error) {
        this.error = error;
    }
}
