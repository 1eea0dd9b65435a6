/*
 * Works as a plain ThreadPoolExecutor but writes a debug log line on the worker thread just before
 * and just after each task it runs.
 */
package com.fm.kanya.net3;

import com.fm.kanya.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 配置执行器
 */
public class ConfigExecutor extends ThreadPoolExecutor {
    public ConfigExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                          TimeUnit unit, BlockingQueue<Runnable> workQueue,
                          ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void afterExecute (Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // t is the task's exception or null; it is not included in the logged message.
        Logger.getInstance().debug("[SecVerify] ==>%s", "config thread finsh execute");
    }
    @Override
    public void beforeExecute (Thread t, Runnable r) {
        super.beforeExecute(t, r);
        Logger.getInstance().debug("[SecVerify] ==>%s", t.getName() + "start Obtain config from server");
    }
}
