/*
 * Gives a login flow four outcomes to report (user cancel, switch login, completion with a result,
 * failure with an exception), plus a flag that marks the listener as cancelled.
 */
package com.fm.kanya.listener;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

/**
 * Public one-key login listener; a cancelled listener is told nothing.
 */
public abstract class VerifyListener {

    /**
     * Volatile, so a cancel made on one thread is seen by the thread that delivers results;
     * nothing resets it once set.
     */
    private volatile boolean canceled;

    public abstract void onUserCancel();

    public abstract void onSwitchLogin();

    public abstract void onComplete(VerifyResult result);

    public abstract void onFailure(VerifyException e);

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
