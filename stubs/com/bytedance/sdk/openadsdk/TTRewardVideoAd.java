/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import standin.ad.PlaceholderAd;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The placeholder reward video covers the activity. Closing it ends the play: video complete, the
 * reward the slot names verified, then closed.
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final PlaceholderAd view = new PlaceholderAd(activity, 0, 0);
        view.onShown = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdVideoBarClick();
            }
        };
        view.onClose = new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    listener.onAdClose();
                }
            }
        };
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verify, int amount, String name);
    }
}
