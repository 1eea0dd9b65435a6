/*
 * Single-method generic callback that hands one result value to its receiver.
 */
package com.fm.kanya.verify4;

public interface ResultCallback<T> {
    void onResult(T v);
}
