/*
 * Asynchronous request contract: takes input P, delivers result R to a callback.
 */
package com.fm.kanya.request;

import android.content.Context;

import com.fm.kanya.callback.ResultCallback;

public interface Requester<P, R> {
    void request(Context context, P p, ResultCallback<R> callback);
}
