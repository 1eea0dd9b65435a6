/*
 * Pairs a task with a data array for MainThreadHandler: results carry one element, and progress
 * carries the caller's varargs.
 */
package com.fm.kanya.async;

/**
 * 异步任务处理的数据类，包括异步任务和任务数据
 * @param <Data>
 */
public final class TaskMessage<Data> {
    public final PriorityAsyncTask task;
    public final Data[] data;

    public TaskMessage(PriorityAsyncTask task, Data... data) {
        this.task = task;
        this.data = data;
    }
}
