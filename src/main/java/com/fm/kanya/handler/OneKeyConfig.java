/*
 * Keeps one process-wide instance around a Context and uses it for permission checks, system
 * services and the default subscriber id.
 */
package com.fm.kanya.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The device services the one-key login reads: permissions, system services, the subscriber id.
 */
public class OneKeyConfig {

    private static OneKeyConfig instance;
    private final Context context;

    private OneKeyConfig(Context context) {
        this.context = context;
    }

    public static synchronized OneKeyConfig getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed in later are ignored.
            instance = new OneKeyConfig(context);
        }
        return instance;
    }

    public static OneKeyConfig create(Context context) {
        return getInstance(context);
    }

    public boolean checkPermission(String permission) {
        // Counts as granted if either the calling process or this app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Object getSystemService(String name) {
        return context.getSystemService(name);
    }

    @SuppressLint("MissingPermission")
    public String getDefaultSubscriberId() {
        try {
            // Any failure, such as a missing permission or no telephony service, returns null
            // instead of throwing.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable t) {
            return null;
        }
    }
}
