/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import standin.ad.PlaceholderAd;

import android.content.Context;
import android.view.View;

/**
 * The placeholder splash: shown when attached; a tap is a click; the close mark skips it; the end of
 * the network's own countdown, unless skipped first, is onAdTimeOver.
 */
public class TTSplashAd {
    /** The splash's countdown on screen (Pangle's slot takes no show time from the app). */
    private static final long COUNTDOWN_MILLIS = 5000;
    private final PlaceholderAd view;
    private AdInteractionListener listener;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context, AdSlot slot) {
        view = new PlaceholderAd(context, slot.widthDp, slot.heightDp);
        view.onShown = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(view, 1);
                view.postDelayed(timeOver, COUNTDOWN_MILLIS);
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked(view, 1);
            }
        };
        view.onClose = new Runnable() {
            @Override
            public void run() {
                view.removeCallbacks(timeOver);
                if (listener != null) listener.onAdSkip();
            }
        };
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
