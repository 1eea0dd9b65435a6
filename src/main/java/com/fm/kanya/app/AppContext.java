package com.fm.kanya.app;

import android.content.Context;

/**
 * Process context and privacy state shared by the one-key login SDK code: the context the app
 * attaches at start-up and the user's privacy decision the app passes in.
 */
public class AppContext {

    private static Context context;
    /** 0 unknown, 1 granted, other values refused (see PolicyUtils). */
    private static volatile int privacyGrantStatus = 0;

    /** Records the app's privacy agreement given at start-up. */
    public static void init(boolean agreed, Object listener) {
        submitPolicyGrantResult(agreed, listener);
    }

    public static void attachContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isForbidden() {
        return false;
    }

    public static boolean isMob() {
        return false;
    }

    public static int getPrivacyGrantStatus() {
        return privacyGrantStatus;
    }

    public static void submitPolicyGrantResult(boolean granted, Object listener) {
        privacyGrantStatus = granted ? 1 : 3;
    }
}
