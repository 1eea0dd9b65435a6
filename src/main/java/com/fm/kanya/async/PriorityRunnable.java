/*
 * Lets a Runnable carry a priority and still be runnable, since run() delegates to the wrapped
 * value.
 */
package com.fm.kanya.async;

/**
 * 应用于同步Runnable的优先级
 */

public final class PriorityRunnable extends PriorityValue<Runnable> implements Runnable {
	public PriorityRunnable(int priority, Runnable runnable) {
		super(priority, runnable);

	}

	@Override
	public final void run() {
		this.value.run();
	}
}
