package com.renlemex.base.http;

/**
 * Result of one request made by the ad SDK's API classes: onResponse with the envelope's code and
 * message and the parsed result, onFail for a bad answer, onNetworkException for a transport failure.
 */
public interface HttpCallback<T> {
    void onResponse(int code, String msg, T result);

    void onFail(Exception e);

    void onNetworkException(Exception e);
}
