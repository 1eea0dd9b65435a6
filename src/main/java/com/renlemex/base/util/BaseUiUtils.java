/*
 * Combines a lazily made singleton that holds the screen width with static helpers. The helpers
 * read the display density or system resources again on each call.
 */
package com.renlemex.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes and dp/px conversion. */
public class BaseUiUtils {
    private static BaseUiUtils instance;
    /** Screen width in px. */
    public float displayMetricsWidth;

    private BaseUiUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is read once, so it stays the value seen at first use, even after a rotation.
        displayMetricsWidth = metrics.widthPixels;
    }

    public static synchronized BaseUiUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the singleton does not hold on to an activity.
            instance = new BaseUiUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Height of the status bar in px, 0 when the system has none. */
    public static int getBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: for example, 10 dp at density 2.75 is 27.5, which rounds
        // to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
