package com.fm.kanya.reward;

import android.app.Activity;

/**
 * Whether an activity can still show views.
 */
public class ActivityUtil2 {
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
