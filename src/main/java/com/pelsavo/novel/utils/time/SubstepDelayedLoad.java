package com.pelsavo.novel.utils.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs a screen's set-up in steps on the main thread: delayed(ms) sets the wait before the next
 * step given to run(), start() posts them all (each wait counts from the step before).
 */
public class SubstepDelayedLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> steps = new ArrayList<>();
    private final ArrayList<Long> delays = new ArrayList<>();
    private long nextDelay;

    public SubstepDelayedLoad delayed(long ms) {
        nextDelay = ms;
        return this;
    }

    public SubstepDelayedLoad run(Runnable step) {
        steps.add(step);
        delays.add(nextDelay);
        nextDelay = 0;
        return this;
    }

    public void start() {
        long at = 0;
        for (int i = 0; i < steps.size(); i++) {
            at += delays.get(i);
            handler.postDelayed(steps.get(i), at);
        }
        steps.clear();
        delays.clear();
    }

    public void clearAllRunable() {
        handler.removeCallbacksAndMessages(null);
        steps.clear();
        delays.clear();
    }
}
