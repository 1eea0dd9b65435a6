/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTDislikeCallback;

import standin.ad.PlaceholderAd;

/**
 * An express ad: render() makes the placeholder view; shown when attached, a tap is a click and
 * the close mark asks the dislike callback, which is cancelled at once (closed).
 */
public class TTNativeAd {
    private final PlaceholderAd view;
    private final AdSlot slot;
    private TTNativeExpressAdListener listener;
    private TTDislikeCallback dislike;

    TTNativeAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new PlaceholderAd(context, slot.widthDp, slot.heightDp);
        view.onShown = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClick();
            }
        };
        view.onClose = new Runnable() {
            @Override
            public void run() {
                // the mark opens the dislike dialog and picks its first reason
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣");
                }
            }
        };
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
        this.dislike = callback;
    }

    public View getExpressView() {
        return view;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(slot.widthDp, slot.heightDp);
    }
}
