/*
 * Static wrapper over one shared PrefsStore, so callers read and write string and long preferences
 * without holding a store of their own.
 */
package com.fm.kanya.verify;

import android.text.TextUtils;

import com.fm.kanya.handler.PrefsStore;

public class PrefsCache {
    /**
     * Built when the class is first loaded, so AppContext.getContext() must already return a
     * usable context at that point.
     */
    public static final PrefsStore store = new PrefsStore(com.fm.kanya.app.AppContext.getContext());

    public static String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    // An empty value removes the key instead of storing it
    public static void putString(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            store.remove(key);
        } else {
            store.putString(key, value);
        }
    }

    public static long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }
}
