package com.pelsavo.novel.utils;

import android.app.Activity;

public class ActivityUtil {

    /** False once the activity is finishing or destroyed (a late callback must not touch it). */
    public static boolean existActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
