package com.fm.kanya.reward;

import android.content.Context;

/**
 * Screen size for the ad views.
 */
public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
