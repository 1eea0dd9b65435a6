/*
 * Converts dp to whole pixels and text sizes to scaled pixels, using the context's display
 * metrics.
 */
package com.fm.kanya.reward;

import android.content.Context;

/**
 * dp and text-size conversions for the ad views.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float scaleTextSize(Context context, int size) {
        return size * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
