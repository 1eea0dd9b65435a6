/*
 * Reads and writes ints in one private preferences file. A key that was never saved reads back as
 * the given default.
 */
package com.renlemex.base.conf;

import android.content.Context;

/** Int fields kept for the whole app in SharedPreferences. */
public class GlobalField {
    private static final String FILE = "global_field";

    public static int readFieldInt(Context context, String key, int def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void saveField(Context context, String key, int value) {
        // apply writes to disk in the background, but a read made right after it already sees the
        // new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
