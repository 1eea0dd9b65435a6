/*
 * Counts down whole seconds on a java.util.Timer. The listener is called on the timer's thread,
 * not the main thread. Starting again or calling cancel stops any running countdown, and both are
 * synchronized with the task's own cleanup.
 */
package com.fm.kanya.timer;

import java.util.Timer;
import java.util.TimerTask;

/** Counts down whole seconds on a background timer, reporting each remaining second and the end. */
public class CountDownTimerHelper {
    public interface Listener {
        void onChange(int second);

        void onFinish();
    }

    public Listener listener;
    private Timer timer;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void startCountDown(final int seconds) {
        // Stops the previous timer first, so at most one countdown runs.
        cancel();
        final Timer current = timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            // With seconds = 3, ticks at 0, 1 and 2 s report 3, 2 and 1, and the tick at 3 s
            // finishes. With 0 or a negative value, the first tick finishes at once.
            int left = seconds;

            @Override
            public void run() {
                // Without a listener, a tick does nothing and left does not drop, so the count
                // waits until a listener is set.
                if (listener == null) return;
                if (left > 0) {
                    listener.onChange(left--);
                } else {
                    synchronized (CountDownTimerHelper.this) {
                        // The field is cleared only if no newer countdown has replaced this timer
                        // meanwhile.
                        if (timer == current) timer = null;
                    }
                    current.cancel();
                    listener.onFinish();
                }
            }
        }, 0, 1000);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
