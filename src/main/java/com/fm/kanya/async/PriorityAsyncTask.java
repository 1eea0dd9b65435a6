/*
 * Runs doInBackground on a shared pool thread and hands progress and the result back to the main
 * thread. execute stores the parameters in a WorkerTask and submits its FutureTask to
 * defaultExecutor, wrapped at priority 0. The worker posts its own result through mainHandler, and
 * TaskFuture posts only when the worker never started. Once cancelRequested is set,
 * publishProgress sends nothing and checkCancelled skips onPostExecute. Each instance can be
 * executed once.
 */
package com.fm.kanya.async;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import com.fm.kanya.config.Config;

/**
 * 支持优先级的异步任务
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {
    public static final MainThreadHandler mainHandler = new MainThreadHandler();
    public static Executor defaultExecutor = new PriorityExecutor();

    /**
     * Set by cancelTask and read by publishProgress and checkCancelled; it stays true even when
     * future.cancel returns false.
     */
    public final AtomicBoolean cancelRequested = new AtomicBoolean();
    public final AtomicBoolean resultDelivered = new AtomicBoolean();

    public volatile boolean executed = false;

    public Boolean logEnabled = Config.logEnabled;

    public final TaskCallable<Params, Result> worker;
    public final FutureTask<Result> future;

    public PriorityAsyncTask() {
        this.worker = new WorkerTask(this);
        this.future = new TaskFuture(this, worker);
    }

    public static Object callPostResult(PriorityAsyncTask task, Object result) {
        return task.postResult(result);
    }

    public static AtomicBoolean getResultDelivered(PriorityAsyncTask task) {
        return task.resultDelivered;
    }

    /**
     * Returns its argument so WorkerTask.call can also return it as the future's value.
     */
    private Result postResult(Result result) {
        mainHandler.obtainMessage(MainThreadHandler.MESSAGE_POST_RESULT,
                new TaskMessage<Result>(this, result)).sendToTarget();
        return result;
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so checkCancelled still drops a result
        // already queued on the main thread.
        cancelRequested.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * 判断异步任务是否已经取消。
     */
    public final boolean isCancelled() {
        return cancelRequested.get();
    }

    public void cancel() {
        cancelTask(true);
    }

    public abstract Result doInBackground(Params... params);

    public final PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        Executor exec = defaultExecutor;
        // A second call throws, so each task instance can run only once.
        if (executed) {
            throw new IllegalStateException("Cannot execute task: the task is already executed.");
        }
        executed = true;
        this.worker.params = params;
        // PriorityValue replaces a priority of 0 with its default, so every task started here gets
        // that same priority.
        exec.execute(new PriorityRunnable(0, this.future));
        return this;
    }

    /**
     * This method can be invoked from
     * {@link #doInBackground} to
     * publish updates on the UI thread while the background computation is
     * still running.
     *
     * @param values The progress values to update the UI with.
     */
    public final void publishProgress(Progress... values) {
        if (!cancelRequested.get()) {
            mainHandler.obtainMessage(MainThreadHandler.MESSAGE_POST_PROGRESS,
                    new TaskMessage<>(this, values)).sendToTarget();
        }
    }

    public static void deliverResult(PriorityAsyncTask task, Object result) {
        if (!task.resultDelivered.get()) {
            task.postResult(result);
        }
    }

    @SuppressWarnings("unchecked")
    public static void checkCancelled(PriorityAsyncTask task, Object result) {
        if (task.cancelRequested.get()) {
            return;
        }
        task.onPostExecute(result);
    }
}
