package com.fm.kanya.adcallback;

import android.view.View;

/**
 * Listener of a banner ad slot.
 */
public interface BannerAdListener extends AdCallback {
    void onAdLoaded(View view);

    void onRequest();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
