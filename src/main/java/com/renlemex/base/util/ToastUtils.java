/*
 * Keeps the last toast so that each new one cancels it. Calls made off the main thread are moved
 * onto it through a main-looper Handler.
 */
package com.renlemex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows a short toast, one at a time, from any thread. */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread the call is reposted and returns at once; the reposted call runs the
        // same checks again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        // Cancelling the toast on screen makes the newest message replace it instead of queueing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the toast does not hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
