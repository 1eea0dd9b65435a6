/*
 * Asks the PackageManager whether a package is installed and, for startApp, fetches and fires that
 * package's launch intent.
 */
package com.renlemex.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Checks for and starts installed apps by package name. */
public class ApkUtils {

    /** True when the package is installed. */
    public static boolean installApk(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // The lookup throwing NameNotFoundException is what marks the package as absent; flags
            // 0 request only the basic info.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean startApp(Context context, String packageName) {
        // A package that is missing, or has no launcher activity, gives a null intent and the
        // method returns false. Unlike installApk, the context must not be null here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
