package com.pelsavo.novel.utils.listen;

/** A value handed back from a timer or task. */
public interface EventCallback<T> {
    void onEvent(T t);
}
