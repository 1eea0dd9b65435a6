/*
 * Runs queued Runnables one after another on a Handler, each after its own delay counted from the
 * previous task's run, the first from start. addTask stores the pending delay in a Task, start
 * posts the first message, and each handleMessage polls and runs one task, then posts the next
 * task's delay. The handler holds the queue only weakly, and stop releases it so pending messages
 * do nothing.
 */
package com.fm.kanya.wxsupport;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 延迟运行一组任务
 *
 */
public class DelayedTaskRunner {
    public static class Task {
        public long delay;
        public Runnable task;
    }

    public static class TaskHandler extends Handler {
        public WeakReference<Queue<Task>> queueRef;

        public TaskHandler(Queue<Task> tasks) {
            queueRef = new WeakReference<>(tasks);
        }

        public void release() {
            queueRef.clear();
            queueRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (queueRef == null) {
                return;
            }

            Queue<Task> queue = queueRef.get();
            if (queue == null) {
                return;
            }

            Task o = queue.poll();
            o.task.run();

            Task first = queue.peek();
            if (first == null) {
                return;
            }

            sendEmptyMessageDelayed(1, first.delay);
        }
    }

    public final long defaultDelay = 100;
    public long nextDelay = defaultDelay;
    public Queue<Task> tasks = new LinkedList<>();

    public TaskHandler handler;

    /**
     * 设置下一个任务执行时间
     */
    public DelayedTaskRunner setNextDelay(long delay) {

        // Applies only to the next addTask, which resets it to 100 ms;
        // setNextDelay(500).addTask(a).addTask(b) runs a 500 ms after start and b 100 ms after a.
        nextDelay = delay;
        return this;
    }

    /**
     * 添加一个任务
     */
    public DelayedTaskRunner addTask(Runnable r) {
        Task task = new Task();
        task.delay = nextDelay;
        task.task = r;
        tasks.offer(task);

        nextDelay = defaultDelay;
        return this;
    }

    /**
     * 开始运行，只能开启一次
     */
    public void start() {
        if (handler != null) {
            throw new IllegalStateException("It can only be started once");
        }
        // The Handler binds to the calling thread's Looper, so tasks run on that thread.
        handler = new TaskHandler(tasks);
        Task first = tasks.peek();
        handler.sendEmptyMessageDelayed(1, first.delay);
    }

    /**
     * 停止执行，此类不可复用
     */
    public void stop() {
        handler.release();
        handler = null;
        tasks.clear();
        tasks = null;
    }
}
