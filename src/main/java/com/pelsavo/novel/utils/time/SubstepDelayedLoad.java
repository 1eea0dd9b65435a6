package com.pelsavo.novel.utils.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs steps one after another on the main thread, each after its own delay:
 * {@code delayed(ms).run(task)} adds a step, start() begins, clearAllRunable() drops what is left.
 */
public class SubstepDelayedLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> steps = new ArrayList<>();
    private final List<Long> delays = new ArrayList<>();
    private long nextDelay;
    private int index;

    public SubstepDelayedLoad delayed(long delayMillis) {
        nextDelay = delayMillis;
        return this;
    }

    public SubstepDelayedLoad run(Runnable runnable) {
        steps.add(runnable);
        delays.add(nextDelay);
        nextDelay = 0;
        return this;
    }

    public void start() {
        if (index >= steps.size()) {
            return;
        }
        final Runnable step = steps.get(index);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                index++;
                step.run();
                start();
            }
        }, delays.get(index));
    }

    public void clearAllRunable() {
        handler.removeCallbacksAndMessages(null);
        steps.clear();
        delays.clear();
        index = 0;
    }
}
