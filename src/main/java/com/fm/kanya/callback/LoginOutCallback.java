/*
 * Result of logging out: success, or the error message.
 */
package com.fm.kanya.callback;

/**
 * End of QqjApiHelper.loginOut.
 */
public interface LoginOutCallback {
    void onSuccess();

    void onError(String errMsg);
}
