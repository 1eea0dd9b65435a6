package com.fm.kanya.callback;

/**
 * Result of one app API request (BaseApi): the parsed result, or the server's code and message
 * (negative codes -313/-314/-315 for local failures).
 */
public interface ResultCallback<R> {
    void onSuccess(R r);

    void onError(int code, String msg);
}
