/*
 * Pairs a value with an int priority; a priority of 0 is replaced by
 * com.sdk.base.framework.a.c.b.a.
 */
package com.fm.kanya.async;

/**
 * 任务优先级的相关信息
 */
public class PriorityValue<E> {
    /**
     * 任务优先级
     */
    public final int priority;

    /**
     * 被包装的数据
     */
    public final E value;

    public PriorityValue(int priority, E value) {
        this.priority = (priority != 0)? priority : com.sdk.base.framework.a.c.b.a;
        this.value = value;
    }
}
