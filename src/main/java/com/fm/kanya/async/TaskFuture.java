/*
 * Links FutureTask completion to result delivery for the owning task.
 */
package com.fm.kanya.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import com.fm.kanya.log.Logger;

/**
 * 在执行完异步任务之后，执行该线程，把异步任务的结果回调
 */
public final class TaskFuture extends FutureTask {
	/** 异步任务 */
	public PriorityAsyncTask owner;

	@SuppressWarnings("unchecked")
	public TaskFuture(PriorityAsyncTask task, Callable<?> callable) {
		super((Callable<Object>) callable);
		this.owner = task;
	}

	@Override
	public final void done() {
		// get() throws if the task was cancelled or call() threw. Null is then passed on, and
		// deliverResult posts it only when call() never began, for example when the task was
		// cancelled while still queued.
		try {
			/* 获取异步任务执行结果并发送到Handler */
			PriorityAsyncTask.deliverResult(owner, super.get());
		} catch (Exception e) {
			PriorityAsyncTask.deliverResult(owner, null);
			Logger.error("PriorityAsyncTask", e.getMessage(), owner.logEnabled);
		}
	}

}
