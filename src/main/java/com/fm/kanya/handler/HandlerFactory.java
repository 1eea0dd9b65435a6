/*
 * Starts a named HandlerThread and returns a Handler on its looper that passes messages to the
 * given callback.
 */
package com.fm.kanya.handler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler on a new named HandlerThread.
 */
public class HandlerFactory {

    public static Handler createHandler(String name, Handler.Callback callback) {
        HandlerThread thread = new HandlerThread(name);
        // The thread is started first, because getLooper waits until a started thread has its
        // looper.
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
