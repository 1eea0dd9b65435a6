package com.fm.kanya.adcallback;

/**
 * Listener of a splash ad slot. onSkip comes when the splash ends, skipped or timed out.
 */
public interface SplashAdCallback extends AdCallback {
    void onRequest();

    void onShow();

    void onClick();

    void onSkip();

    void onError(int code, String msg);
}
