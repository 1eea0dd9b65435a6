/*
 * Watches one SDK operation against a deadline. The constructor picks the timeout from the stage
 * and the config, then starts a "monitor" thread that waits on a one-count latch. The caller
 * signals completion by calling release; if that has not happened when the wait ends, active
 * becomes true and a timeout VerifyException goes to the callback when it is a VerifyCallback. An
 * INIT timeout is reported directly on the monitor thread, while PRELOGIN and LOGIN record timing
 * first and post onFailure through MessageDispatcher.
 */
package com.fm.kanya.verify2;

import android.os.Handler;
import android.os.Message;

import com.fm.kanya.callback.VerifyCallback;
import com.fm.kanya.handler.MessageDispatcher;
import com.fm.kanya.verify4.ConfigManager;
import com.fm.kanya.verify4.VerifyConfig;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.login.b;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerifyTimer {
    public AtomicBoolean active;
    public CountDownLatch latch;
    /**
     * The 4000 ms default is kept for INIT when no config exists and for any stage other than
     * INIT, LOGIN and PRELOGIN.
     */
    public long timeoutMillis = 4 * 1000;
    public long defaultTimeout = 2 * 1000;
    public Object callback;
    public b stage;
    public VerifyException timeoutError = null;

    public VerifyTimer(Object callback, b stage) {
        this.callback = callback;
        this.stage = stage;

        latch = new CountDownLatch(1);
        active = new AtomicBoolean(false);
        int timeout = VerifyConfig.getInstance().getTimeOut();
        // Example: a LOGIN with getTimeOut() of 3000 waits 3000 ms; with 0 or less it waits
        // getVerifyTimeOut() instead. INIT uses defaultTimeout (2000 ms) whenever either config
        // source is present.
        switch (stage) {
            case INIT:
                // Without any config the longer initial timeout is kept.
                if (ConfigManager.getInstance().getConfig() == null && SdkInfo.getLocalConfig() == null) {
                    break;
                }
                timeoutMillis = defaultTimeout;
                break;

            case LOGIN:
                if (timeout <= 0) {
                    timeoutMillis = VerifyConfig.getInstance().getVerifyTimeOut();
                    break;
                }
                timeoutMillis = timeout;
                break;
            case PRELOGIN:
                if (timeout <= 0) {
                    timeoutMillis = VerifyConfig.getInstance().getPreTimeOut();
                    break;
                }
                timeoutMillis = timeout;
                break;
            default:
                break;
        }
        // The monitor starts inside the constructor, so the deadline runs from construction. A
        // release that comes before the thread waits leaves the count at 0, and no timeout fires.
        startMonitor(timeoutMillis);
    }

    private void handleTimeout() {
        if (callback instanceof VerifyCallback) {
            if (stage == b.INIT) {
                // Sent on the monitor thread, not through MessageDispatcher as the other stages
                // are.
                timeoutError = new VerifyException(6119104, NetworkUtils2.getString("init_timeout","init timeout"));
                ((VerifyCallback) callback).onFailure(timeoutError);
            } else {
                final VerifyCallback resultCallback = (VerifyCallback) callback;
                if (stage == b.PRELOGIN) {
                    timeoutError = new VerifyException(6119124, NetworkUtils2.getString("preverify_timeout","preverify timeout"));
                    //统计
                    VerifyTimings.getInstance().finishStage(com.mob.secverify.log.b.PREVERIFY, timeoutError);
                } else if (stage == b.LOGIN) {
                    timeoutError = new VerifyException(6119124, NetworkUtils2.getString("verify_timeout","verify timeout"));
                    //统计
                    VerifyTimings.getInstance().finishAuthPage(timeoutError);
                }
                // Only PRELOGIN and LOGIN set timeoutError here; for any other stage the posted
                // callback passes the field's current value, which can be null.
                MessageDispatcher.postWhat(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        resultCallback.onFailure(timeoutError);
                        return false;
                    }
                });
            }
        }
    }

    public Object getCallback() {
        return callback;
    }

    /**
     * 1 while the operation is pending and 0 after release.
     */
    public long getRemainingCount() {
        return latch.getCount();
    }

    /**
     * True only after the timeout has fired, so callers can tell that the failure was already
     * reported.
     */
    public boolean isActive() {
        return active.get();
    }

    public void release() {
        // Calling this after the timeout has no effect on the report, because handleTimeout has
        // already run.
        latch.countDown();
    }

    private void startMonitor(final long timeoutMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    active.set(false);
                    latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A count of 1 means release was never called within timeoutMillis.
                if (latch.getCount() == 1) {
                    active.set(true);
                    handleTimeout();
                }
            }
        }, "monitor").start();
    }
}
