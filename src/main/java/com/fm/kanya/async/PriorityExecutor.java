/*
 * Runs submitted Runnables on a ThreadPoolExecutor fed by a com.sdk.base.framework.a.c.l queue.
 * Its threads come from one static PriorityThreadFactory shared by every executor.
 */
package com.fm.kanya.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 支持优先级的线程池
 */
public final class PriorityExecutor implements Executor {

	public final BlockingQueue<Runnable> workQueue;
	public final ThreadPoolExecutor threadPool;
	public static final ThreadFactory threadFactory = new PriorityThreadFactory();

	public PriorityExecutor(int poolSize) {
        this.workQueue = new com.sdk.base.framework.a.c.l<>();
        // Five core threads; extra threads, up to 256, start only when the queue refuses an offer,
        // and idle extras exit after one second.
        this.threadPool = new ThreadPoolExecutor(5, 256, 1, TimeUnit.SECONDS, this.workQueue, threadFactory);
	}

	public PriorityExecutor() {
		this(5);
	}

	@Override
	public final void execute(Runnable r) {
		this.threadPool.execute(r);
	}
	
}
