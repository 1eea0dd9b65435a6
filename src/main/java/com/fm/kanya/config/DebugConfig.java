package com.fm.kanya.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether this is a debuggable build. */
public class DebugConfig {
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
