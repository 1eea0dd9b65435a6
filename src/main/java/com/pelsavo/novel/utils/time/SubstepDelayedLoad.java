package com.pelsavo.novel.utils.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs steps one after another on the main thread, each after the delay set before it:
 * delayed(50).run(a).delayed(200).run(b).start() runs a after 50 ms and b 200 ms after a.
 */
public class SubstepDelayedLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Long> delays = new ArrayList<>();
    private final ArrayList<Runnable> steps = new ArrayList<>();
    private long nextDelay = 0;

    public SubstepDelayedLoad delayed(long millis) {
        nextDelay = millis;
        return this;
    }

    public SubstepDelayedLoad run(Runnable step) {
        delays.add(nextDelay);
        steps.add(step);
        nextDelay = 0;
        return this;
    }

    public void start() {
        next(0);
    }

    private void next(int i) {
        if (i >= steps.size()) return;
        Runnable step = steps.get(i);
        handler.postDelayed(() -> {
            step.run();
            next(i + 1);
        }, delays.get(i));
    }

    /** Drops the steps not yet run. */
    public void clearAllRunable() {
        handler.removeCallbacksAndMessages(null);
        steps.clear();
        delays.clear();
    }
}
