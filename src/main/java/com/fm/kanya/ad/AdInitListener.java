package com.fm.kanya.ad;

/**
 * Result of QqjAdSdk.init.
 */
public interface AdInitListener {
    void onSuccess();

    void onError(int code, String msg);
}
