/*
 * Singleton driven by the service. init stores the service, handler and callback, and start posts
 * the tick runnable. Each tick works out the time left from the wall clock and posts itself again;
 * when the time reaches zero it reports 0 and stops the service.
 */
package com.pelsavo.novel.utils.listen;

import android.app.Service;
import android.os.Handler;

/** Sleep timer: after start(ms) the service is stopped; the callback hears the ms left each second. */
public class QuitTimer {
    private static final QuitTimer INSTANCE = new QuitTimer();
    private Service service;
    private Handler handler;
    private EventCallback<Long> callback;
    private long endTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Worked out from endTime on each tick, so handler delays do not add up.
            long left = endTime - System.currentTimeMillis();
            if (left <= 0) {
                callback.onEvent(0L);
                service.stopSelf();
            } else {
                callback.onEvent(left);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static QuitTimer getInstance() {
        return INSTANCE;
    }

    public void init(Service service, Handler handler, EventCallback<Long> callback) {
        this.service = service;
        this.handler = handler;
        this.callback = callback;
    }

    public void start(long ms) {
        // Removes any pending tick, so a restart never leaves two ticking chains.
        stop();
        // A zero or negative duration, or a call before init, only cancels the timer.
        if (ms > 0 && handler != null) {
            endTime = System.currentTimeMillis() + ms;
            handler.post(tick);
        }
    }

    public void stop() {
        if (handler != null) handler.removeCallbacks(tick);
    }
}
