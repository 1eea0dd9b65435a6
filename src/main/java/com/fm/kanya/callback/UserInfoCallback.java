package com.fm.kanya.callback;

/**
 * End of QqjApiHelper.getUserInfo / startUserLogin: the user is saved in UserInfoHelper, or the
 * message why not.
 */
public interface UserInfoCallback {
    void onSuccess();

    void onError(String errMsg);
}
