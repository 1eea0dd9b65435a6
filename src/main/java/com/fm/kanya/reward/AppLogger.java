/*
 * Sends debug messages and exceptions, with their stack traces, to Android's log under one shared
 * tag.
 */
package com.fm.kanya.reward;

import android.util.Log;

/**
 * Log of the ad SDK's uploads.
 */
public class AppLogger {
    private static final String TAG = "QqjAdSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
