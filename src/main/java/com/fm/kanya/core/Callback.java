package com.fm.kanya.core;

/**
 * Result of an asynchronous operation: onComplete with the value, or onFailure with the cause.
 */
public interface Callback<T> {
    void onComplete(T result);

    void onFailure(Throwable t);
}
