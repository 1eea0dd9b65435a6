/*
 * Creates threads named after a pool and numbered per factory.
 */
package com.fm.kanya.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads named after their pool.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * Incremented before use, so threads are named name-1, name-2 and so on; being atomic,
     * concurrent calls never get the same number.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.incrementAndGet());
    }
}
