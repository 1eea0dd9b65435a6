package com.pelsavo.novel.pagereader.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes from the display: dp to px, screen width and height in px. */
public class ScreenUtils {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
