package com.fm.kanya.async;

import java.util.concurrent.Callable;

/**
 * 持有输入参数的后台任务，参数传入后台线程
 * @param <Params>
 * @param <Result>
 */
public abstract class TaskCallable<Params, Result> implements Callable<Result> {
    /**
     * execute() sets this before submitting the task, and call() reads it on the worker thread.
     */
    public Params[] params;
}
