/*
 * Wraps one private SharedPreferences file, opened on the first getInstance, with typed getters
 * that return the caller's default and setters that save in the background.
 */
package com.pelsavo.novel.pagereader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavo.novel.app.MyApplication;

/** The app's own preferences file (reader settings, counters). */
public class SharedPreUtils {
    private static final String NAME = "IReader_pref";
    private static SharedPreUtils sInstance;
    private final SharedPreferences prefs;

    private SharedPreUtils() {
        prefs = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't both create the instance; every later call still takes the
     * lock.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) sInstance = new SharedPreUtils();
        return sInstance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, so an unset value and a stored empty string
        // look the same.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk asynchronously: a get right after sees the new
        // value, but a crash may lose it.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
