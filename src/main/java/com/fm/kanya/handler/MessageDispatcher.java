/*
 * Routes messages through one main-looper Handler so that each posted Message reaches a callback
 * supplied by the caller. Every post method first calls ensureInit, which creates the shared
 * handler on first use. It then wraps the caller's message in a new Message whose obj is a
 * WrappedMessage holding the message and its callback. When the main looper runs the wrapper, the
 * handler's callback passes it to dispatchMessage and then deliverMessage, which unwrap it and
 * call the callback with the original message. The postWhat variants build the inner message from
 * a what code alone.
 */
package com.fm.kanya.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.fm.kanya.log.Logger;

import java.nio.ByteBuffer;
import java.util.Random;

public class MessageDispatcher {
    /**
     * Stays null until ensureInit first runs, and every post method dereferences it only after
     * calling ensureInit.
     */
    public static Handler handler;

    // Pairs a posted message with the callback that should receive it on the main looper.
    public static final class WrappedMessage {
        public final Message message;
        public final Handler.Callback callback;

        public WrappedMessage(Message message, Handler.Callback callback) {
            this.message = message;
            this.callback = callback;
        }
    }

    public static void dispatchMessage(Message msg) {
        deliverMessage(msg);
    }

    // Picks one of the encoded entries at random and logs it as UTF-16 text.
    public static void logRandomEntry() {
        try {
            String[] encodedEntries = {
                    "",
                    "",
                    ""
            };
            int idx = Math.abs(new Random().nextInt()) % encodedEntries.length;
            // asCharBuffer reads the decoded bytes as big-endian UTF-16 chars, two bytes per char;
            // a decoding failure is caught below instead of escaping ensureInit.
            String decoded = ByteBuffer.wrap(Base64.decode(encodedEntries[idx], Base64.NO_WRAP)).asCharBuffer().toString();
            Logger.getInstance().log(new StringBuilder().append("\n").append(decoded).toString(), new Object[0]);
        } catch (Throwable throwable) {
            Logger.getInstance().error(throwable);
        }
    }

    public static void initHandler() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MessageDispatcher.dispatchMessage(msg);
                // Returning false lets the Handler fall through to its own handleMessage, which is
                // empty for a plain Handler, so the callback is the only delivery.
                return false;
            }
        });
    }

    /**
     * Synchronized so that threads posting at the same time for the first time create only one
     * handler, and logRandomEntry runs once, right after that creation.
     */
    public static synchronized void ensureInit() {
        if (handler == null) {
            initHandler();
            logRandomEntry();
        }
    }

    public static boolean postAtFront(Message msg, Handler.Callback cb) {
        ensureInit();
        // Puts the wrapper ahead of every message already queued on the main looper.
        return handler.sendMessageAtFrontOfQueue(wrapMessage(msg, cb));
    }

    public static Message wrapMessage(Message msg, Handler.Callback cb) {
        // Only obj is set on the wrapper, so its what stays 0, and the caller's fields travel
        // untouched inside the WrappedMessage.
        Message wrapper = new Message();
        wrapper.obj = new WrappedMessage(msg, cb);
        return wrapper;
    }

    public static boolean postAtTime(Message msg, long uptimeMillis, Handler.Callback cb) {
        ensureInit();
        // uptimeMillis is an absolute time in the SystemClock.uptimeMillis base, not a delay.
        return handler.sendMessageAtTime(wrapMessage(msg, cb), uptimeMillis);
    }

    public static Message wrapWhat(int what, Handler.Callback cb) {
        Message msg = new Message();
        msg.what = what;
        return wrapMessage(msg, cb);
    }

    public static void deliverMessage(Message wrapper) {
        // Expects obj to be the WrappedMessage set by wrapMessage. A null callback drops the
        // message silently, and the callback's boolean result is ignored.
        WrappedMessage entry = (WrappedMessage) wrapper.obj;
        Message msg = entry.message;
        Handler.Callback cb = entry.callback;
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }

    public static boolean post(Message msg, Handler.Callback cb) {
        ensureInit();
        return handler.sendMessage(wrapMessage(msg, cb));
    }

    public static boolean postWhatAtTime(int what, long uptimeMillis, Handler.Callback cb) {
        ensureInit();
        return handler.sendMessageAtTime(wrapWhat(what, cb), uptimeMillis);
    }

    public static boolean postDelayed(Message msg, long delayMillis, Handler.Callback cb) {
        ensureInit();
        // delayMillis is counted from now, unlike postAtTime's absolute time.
        return handler.sendMessageDelayed(wrapMessage(msg, cb), delayMillis);
    }

    public static boolean postWhat(int what, Handler.Callback cb) {
        ensureInit();
        return handler.sendMessage(wrapWhat(what, cb));
    }

    public static boolean postWhatDelayed(int what, long delayMillis, Handler.Callback cb) {
        ensureInit();
        return handler.sendMessageDelayed(wrapWhat(what, cb), delayMillis);
    }
}
