package com.fm.kanya.handler;

import android.content.Context;

import java.io.File;

/**
 * Resource ids by name, files under the app's files dir, and lenient casts of parsed values.
 */
public class FileUtils2 {

    public static int getStringRes(Context context, String name) {
        return getStringResId(context, name);
    }

    public static int getStringResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getLayoutResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static File getFile(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }

    /** A number as Integer, else the default. */
    public static Integer valueOrDefault(Object value, int def) {
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(def);
    }

    /** The value when it has the default's type, else the default. */
    @SuppressWarnings("unchecked")
    public static <T> T castOrDefault(Object value, T def) {
        if (value == null) {
            return def;
        }
        if (def instanceof Integer && value instanceof Number) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        return def.getClass().isInstance(value) ? (T) value : def;
    }
}
