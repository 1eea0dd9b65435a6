/*
 * Builds HandlerScheduler instances: a shared main-thread scheduler, or one for any Looper. The
 * main scheduler is created lazily in MainHolder and passed through RxAndroidPlugins hooks both
 * when first set and on each mainThread call, so a registered hook can replace it.
 */
package com.fm.kanya.scheduler;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.rxjava3.core.Scheduler;

public final class Schedulers {

    public static final Scheduler mainScheduler =
            io.reactivex.rxjava3.android.plugins.RxAndroidPlugins.initMainThreadScheduler(() -> MainHolder.MAIN_THREAD);

    public Schedulers() {
        throw new AssertionError("No instances.");
    }

    public static Scheduler mainThread() {
        return io.reactivex.rxjava3.android.plugins.RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
    }

    public static Scheduler from(Looper looper) {
        return from(looper, false);
    }

    @SuppressLint("NewApi")
    public static Scheduler from(Looper looper, boolean async) {
        if (looper == null) throw new NullPointerException("looper == null");

        // Asynchronous messages are off below API 16; below API 22, where Message.setAsynchronous
        // became public, the method is probed and async is dropped if it is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            async = false;
        } else if (async && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Probe whether asynchronous messages are supported on this release.
            Message message = Message.obtain();
            try {
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                async = false;
            }
            // The probe message goes back to the pool.
            message.recycle();
        }

        return new HandlerScheduler(new Handler(looper), async);
    }

    public static final class MainHolder {
        /**
         * Holder class, so the scheduler is built on first use of MainHolder; main-thread messages
         * are not asynchronous.
         */
        public static final Scheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
