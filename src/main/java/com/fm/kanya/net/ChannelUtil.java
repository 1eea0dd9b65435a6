package com.fm.kanya.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fm.kanya.apkconfig.ApkConfig;
import com.fm.kanya.config.AppConfig;

public class ChannelUtil {

    /** The channel written into the installed APK; AppConfig.CHANNEL when the APK carries none. */
    public static String getChannel(Context context) {
        return ApkConfig.getConfigOrDefault(context, AppConfig.CHANNEL);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
