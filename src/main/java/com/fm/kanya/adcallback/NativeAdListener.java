package com.fm.kanya.adcallback;

import android.view.View;

/**
 * Listener of a feed (native) ad slot.
 */
public interface NativeAdListener extends AdCallback {
    void onAdLoaded(View view);

    void onRequest();

    void onShow();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
