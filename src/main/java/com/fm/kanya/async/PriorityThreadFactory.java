/*
 * Creates pool threads named "PriorityExecutor #n", where n counts up atomically from 1 across
 * every thread this factory makes, giving #1, #2, #3.
 */
package com.fm.kanya.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂的封装类
 */
public final class PriorityThreadFactory implements ThreadFactory {

	public final AtomicInteger threadCount;

	public PriorityThreadFactory() {
		this.threadCount = new AtomicInteger(1);
	}

	@Override
	public final Thread newThread(Runnable r) {
		/* 返回一个新的Thread类 */
		return new Thread(r, "PriorityExecutor #" + this.threadCount.getAndIncrement());
	}

}
