/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import standin.ad.PlaceholderAd;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {
    private final AdSlot slot;
    private final PlaceholderAd view;
    private final Map<String, Object> extra = new HashMap<>();
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(android.content.Context context, AdSlot slot) {
        this.slot = slot;
        this.view = new PlaceholderAd(context, slot.widthDp, slot.heightDp);
        extra.put("request_id", slot.codeId + "-" + SystemClock.elapsedRealtime());
        view.onShown = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(view, 1);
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
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                } else if (dislike != null) {
                    // the mark opens the dislike dialog and picks its first reason
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣", false);
                }
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            }
        };
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    /**
     * Here render answers at once, on the caller's thread, always with success at the slot's
     * requested size; the Pangle SDK renders the express view asynchronously and can answer with
     * onRenderFail.
     */
    public void render() {
        if (listener != null) listener.onRenderSuccess(view, slot.widthDp, slot.heightDp);
    }

    public View getExpressAdView() {
        return view;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    public void showInteractionExpressAd(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height, android.view.Gravity.CENTER));
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
