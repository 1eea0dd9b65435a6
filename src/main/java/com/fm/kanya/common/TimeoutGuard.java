/*
 * Races a result against a timer: a thread waits on latch up to timeoutMillis, and whichever of
 * cancel() or the timer first moves state out of PENDING wins. If the timer wins, the tracker,
 * when set, records error 6119104 and finishes, then callback gets onFailure.
 */
package com.fm.kanya.common;

import com.fm.kanya.verify5.ResultCallback;
import com.mob.mobverify.core.b;
import com.mob.mobverify.exception.VerifyException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fails callback with a timeout error once timeoutMillis pass, unless cancel() came first. The
 * caller cancels when its result arrives and drops the result if isTimedOut() is then true.
 */
public class TimeoutGuard {
    private static final int PENDING = 0;
    private static final int CANCELED = 1;
    private static final int TIMED_OUT = 2;

    public final ResultCallback callback;
    public final b stage;
    public final CountDownLatch latch = new CountDownLatch(1);
    public final AtomicInteger state = new AtomicInteger(PENDING);
    public VerifyTracker tracker;

    public TimeoutGuard(ResultCallback callback, long timeoutMillis, b stage) {
        this.callback = callback;
        this.stage = stage;
        // The timer starts here, so a tracker given later through setTracker is used only if set
        // before the timeout fires.
        startMonitor(timeoutMillis);
    }

    public void setTracker(VerifyTracker tracker) {
        this.tracker = tracker;
    }

    public void cancel() {
        // compareAndSet keeps a late cancel from undoing TIMED_OUT; countDown wakes the monitor
        // thread so it ends at once.
        state.compareAndSet(PENDING, CANCELED);
        latch.countDown();
    }

    public boolean isTimedOut() {
        return state.get() == TIMED_OUT;
    }

    private void handleTimeout() {
        VerifyException e = new VerifyException(6119104, stage.name().toLowerCase() + " timeout");
        if (tracker != null) {
            tracker.setError(e.getCode(), e).finish();
        }
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void startMonitor(final long timeoutMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (state.compareAndSet(PENDING, TIMED_OUT)) {
                    handleTimeout();
                }
            }
        }, "monitor").start();
    }
}
