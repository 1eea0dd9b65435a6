package com.fm.kanya.session;

import android.content.Context;

import com.fm.kanya.warmup.Warmup;

/**
 * Ends the cellular session Warmup started once a pre-verify is over.
 */
public class SessionCleaner {

    private final Context context;

    private SessionCleaner(Context context) {
        this.context = context;
    }

    public static SessionCleaner getInstance(Context context) {
        return new SessionCleaner(context);
    }

    public void clean() {
        Warmup.getInstance().release(context);
    }
}
