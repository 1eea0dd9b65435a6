/*
 * The Callable the task's future runs on a pool thread. It marks the task started so
 * TaskFuture.done won't post again, drops to background priority, then posts and returns
 * doInBackground's result.
 */
package com.fm.kanya.async;

import android.os.Process;

public final class WorkerTask extends TaskCallable {
	public PriorityAsyncTask owner;

	public WorkerTask(PriorityAsyncTask task) {
		this.owner = task;
	}

	@Override
	public final Object call() {
		/* 表示已经进入任务 */
		PriorityAsyncTask.getResultDelivered(this.owner).set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return PriorityAsyncTask.callPostResult(owner, owner.doInBackground(params));
	}
}
