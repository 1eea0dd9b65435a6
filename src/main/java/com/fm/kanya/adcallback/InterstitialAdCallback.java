package com.fm.kanya.adcallback;

/**
 * Listener of an interstitial ad slot.
 */
public interface InterstitialAdCallback extends AdCallback {
    void onRequest();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
