/*
 * One process-wide cached pool: threads are created as tasks arrive and reused once idle, so tasks
 * start at once and run in no set order.
 */
package com.renlemex.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on a shared pool. */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
