package com.fm.kanya.adcallback;

/**
 * Base of every listener an ad type reports to; each hears of a failed load.
 */
public interface AdCallback {
    void onError(int code, String msg);
}
