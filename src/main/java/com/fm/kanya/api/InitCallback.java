package com.fm.kanya.api;

/**
 * End of QqjApiHelper.initApp: the app config and the account are in place, or the message why not.
 */
public interface InitCallback {
    void onSuccess();

    void onError(String msg);
}
