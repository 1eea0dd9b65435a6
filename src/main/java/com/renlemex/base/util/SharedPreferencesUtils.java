/*
 * A stateless singleton: each call opens the named private preferences file, so one instance can
 * serve several files.
 */
package com.renlemex.base.util;

import android.content.Context;

/** Strings in a named SharedPreferences file. */
public class SharedPreferencesUtils {
    private static final SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return INSTANCE;
    }

    public void saveString(Context context, String file, String key, String value) {
        // apply saves in the background. A null value removes the key, and a missing key reads
        // back as def.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }
}
