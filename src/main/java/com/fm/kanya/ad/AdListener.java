/*
 * Callbacks for one reward video slot, adding request, display, skip, click, close, completion,
 * reward and error events to the common ad callback.
 */
package com.fm.kanya.ad;

import com.fm.kanya.adcallback.AdCallback;

/**
 * Listener of a reward video slot.
 */
public interface AdListener extends AdCallback {
    void onRequest();

    void onShow();

    void onSkip();

    void onClick();

    void onClose();

    void onVideoComplete();

    void onReward(int type);

    void onError(int code, String msg);
}
