package com.pelsavo.novel.utils.adver.interfaces;

import com.fm.kanya.adcallback.SplashAdCallback;

/**
 * The splash screen's side of a splash ad: showSuccessAd when the ad is shown, gotoHomePage when
 * it ends (skipped, timed out) or fails, once.
 */
public class SplashAdClient implements SplashAdCallback {
    private boolean gone;

    public void gotoHomePage() {
    }

    public void showSuccessAd() {
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onShow() {
        showSuccessAd();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onSkip() {
        goOn();
    }

    @Override
    public void onError(int code, String msg) {
        goOn();
    }

    private void goOn() {
        if (!gone) {
            gone = true;
            gotoHomePage();
        }
    }
}
