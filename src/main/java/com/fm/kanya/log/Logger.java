/*
 * The instance logger is a lazily made singleton, and all its messages use the tag "Logger". Each
 * message is built by format, which falls back to the plain text when there are no arguments or
 * formatting fails. The static helpers instead take the caller's tag and, where present, an on/off
 * switch.
 */
package com.fm.kanya.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Two sets of members under one name:
 * - static text and log helpers (isEmpty, checkText, checkList, log/error/logError with a tag and
 *   an on/off switch, log(String));
 * - the login SDK's instance logger (getInstance(), init(), log/debug/warn/error with a format and
 *   arguments, optionally with a cause).
 */
public class Logger {
    private static final String TAG = "Logger";
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    /** Makes the shared instance ready before the first message. */
    public static void init() {
        getInstance();
    }

    // ---- static helpers ----

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Gives the same answer as isNotEmpty, boxed: null and "" both give false.
     */
    public static Boolean checkText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * A null list and an empty list both give false.
     */
    public static Boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * String.valueOf prints a null message as the text "null".
     */
    public static void log(String tag, String msg, boolean enabled) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * The switch is boxed, so it is checked for null first: null counts as off instead of failing
     * on unboxing.
     */
    public static void error(String tag, String msg, Boolean enabled) {
        if (enabled != null && enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg, Boolean enabled) {
        error(tag, msg, enabled);
    }

    // ---- instance logger ----

    private static String format(Object fmt, Object... args) {
        // The text is used as is when there are no arguments, so a '%' in a plain message is never
        // parsed. A format that does not match its arguments gives the raw text instead of
        // throwing; for example format("%d items", "x") returns "%d items".
        String text = String.valueOf(fmt);
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (Exception e) {
            return text;
        }
    }

    public void log(Object fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public void log(Throwable t, Object fmt, Object... args) {
        // Passing the throwable makes logcat print its stack trace after the message.
        Log.i(TAG, format(fmt, args), t);
    }

    public void logWithCause(Throwable t, Object fmt, Object... args) {
        log(t, fmt, args);
    }

    public void logError(Throwable t, Object fmt, Object... args) {
        Log.e(TAG, format(fmt, args), t);
    }

    public void debug(Object fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public void warn(Object fmt, Object... args) {
        Log.w(TAG, format(fmt, args));
    }

    public void warnWithCause(Throwable t, Object fmt, Object... args) {
        Log.w(TAG, format(fmt, args), t);
    }

    public void error(Throwable t) {
        // The message is the throwable's toString, or "null" when t is null.
        Log.e(TAG, String.valueOf(t), t);
    }

    public void error(Throwable t, Object fmt, Object... args) {
        logError(t, fmt, args);
    }
}
