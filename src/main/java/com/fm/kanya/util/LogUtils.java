package com.fm.kanya.util;

import android.util.Log;

/** The app's debug log: log(String) writes to logcat while debug is on. */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
