package com.fm.kanya.listener;

import com.mob.secverify.common.exception.VerifyException;

/**
 * Public pre-verify callback; a cancelled callback is told nothing.
 */
public abstract class PreVerifyCallback {

    private volatile boolean canceled;

    public abstract void onComplete(Object result);

    public abstract void onFailure(VerifyException e);

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
