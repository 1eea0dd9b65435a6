/*
 * Counts elapsed seconds on one shared instance. startCounting zeroes the count and, if no timer
 * exists, starts a Timer that increments the count each second after a one-second delay.
 * stopCounting cancels that timer and returns the total.
 */
package com.fm.kanya.ad2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简易秒级计时器。
 */
public class SecondCounter {

    public static SecondCounter instance;
    public Timer timer;
    public int count = 0;

    public SecondCounter() {}

    /**
     * 计数加一并返回新值。
     */
    public static int incrementCount(SecondCounter counter) {
        return ++counter.count;
    }

    /**
     * 单例实例。
     *
     * @return SecondCounter 实例
     */
    public static SecondCounter getInstance() {
        if (instance == null) {
            instance = new SecondCounter();
        }
        return instance;
    }

    /**
     * 停止秒级计时并返回累计的秒数。
     *
     * @return 总计秒数
     */
    public int stopCounting() {
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot be scheduled again, so clearing the field lets
            // the next startCounting create a new one.
            timer = null;
        }
        return count;
    }

    /**
     * 启动秒级计时器。
     */
    public void startCounting() {
        count = 0;
        // Calling this while a timer is already running resets the count to 0 but keeps the
        // existing timer.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    incrementCount(SecondCounter.this);
                }
            }, 1000, 1000);
        }
    }
}
