/*
 * One shared instance over the private SharedPreferences file "app_read_filed". Each getter
 * supplies a fixed default, and booleans default to false. Each save commits with apply(), so the
 * value is visible in memory at once and reaches disk later.
 */
package com.renlemex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (SharedPreferences). Unset values read as 0 (int), -1 (long),
 * -0.1f (float) and "" (String).
 */
public class AppReadFiled {
    private static final String FILE = "app_read_filed";
    private static final AppReadFiled INSTANCE = new AppReadFiled();

    public static AppReadFiled getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key) {
        // A stored 0 can't be told apart from an unset key. Reading a key saved as another type
        // throws ClassCastException.
        return prefs(context).getInt(key, 0);
    }

    public void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key) {
        // -1 separates unset from a stored 0, but a stored -1 reads the same as unset.
        return prefs(context).getLong(key, -1L);
    }

    public void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public float getFloat(Context context, String key) {
        // A stored -0.1f reads the same as unset.
        return prefs(context).getFloat(key, -0.1f);
    }

    public void savFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void savBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
