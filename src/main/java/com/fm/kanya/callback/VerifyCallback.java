package com.fm.kanya.callback;

import com.mob.secverify.common.exception.VerifyException;

/**
 * Result callback of the one-key login SDK: a value on success, a VerifyException on failure.
 */
public interface VerifyCallback<T> {

    void onSuccess(T result);

    void onFailure(VerifyException e);
}
