package com.fm.kanya.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** Device checks: screen class and the vendor devices that get the reduced layout. */
public class DeviceUtils {

    /** A tablet-sized screen (smallest width 600dp or more): 9-item pages, cropped covers. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A narrow phone screen (under 360dp wide): fewer grid columns. */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }

    /** Huawei and Honor devices, which get the reduced layout (no recommendations, plain dialogs). */
    public static boolean isSpecialDevice(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        return "huawei".equalsIgnoreCase(maker) || "honor".equalsIgnoreCase(maker);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
