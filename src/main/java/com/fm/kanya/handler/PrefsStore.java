/*
 * Wraps the private "sec_verify" shared preferences with string reads and writes, key removal and
 * long reads.
 */
package com.fm.kanya.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one-key login SDK's own shared preferences.
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("sec_verify", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }
}
