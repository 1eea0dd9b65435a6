package com.fm.kanya.util;

import android.os.Handler;
import android.os.Looper;

/** Runs one task on the main thread after a delay. */
public class DelayedTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private Runnable task;

    public DelayedTask setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public DelayedTask setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public void start() {
        if (task != null) handler.postDelayed(task, delay);
    }
}
