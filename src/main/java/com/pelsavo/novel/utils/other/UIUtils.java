/*
 * Keeps the screen's width and height in pixels. One shared instance reads them from the
 * application context on its first request and keeps those values. The status bar height and the
 * window's real full height are read fresh from the activity on each call.
 */
package com.pelsavo.novel.utils.other;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.renlemex.base.util.BaseUiUtils;

/** Display sizes of the screen in px. */
public class UIUtils {
    private static UIUtils sInstance;
    public float displayMetricsWidth;
    public float displayMetricsHeight;

    private UIUtils(Context context) {
        displayMetricsWidth = context.getResources().getDisplayMetrics().widthPixels;
        displayMetricsHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the status bar in px. */
    public static int getBarHeight(Activity activity) {
        return BaseUiUtils.getBarHeight(activity);
    }

    public static UIUtils getInstance(Context context) {
        // Only the first call's context matters: later calls return the sizes read then, whatever
        // context they pass.
        if (sInstance == null) sInstance = new UIUtils(context.getApplicationContext());
        return sInstance;
    }

    /** The window's full height (status bar included). */
    public int getFullActivityHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, so the system bars are counted in the height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
