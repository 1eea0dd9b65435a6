package com.renlemex.base.util;

import android.util.Log;

/** The ad SDK's log; info and debug only while debugging is on. */
public class SmLog {
    private static final String TAG = "SmLog";
    private static boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
