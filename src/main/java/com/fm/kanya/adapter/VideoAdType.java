/*
 * Uses the same request flow as the splash type. On success, show() puts a full-screen
 * PlayFinishAdView over the activity's content view and calls onShow, and play() schedules a
 * main-thread task for close_time seconds later. That task shows the close button and, the first
 * time only, reports completion and the reward. Closing calls destroy and then onClose, while
 * replaying cancels the pending task, hides the close button and restarts the timer. The handler,
 * adView and rewarded are shared across these calls, and destroy cancels every posted task and
 * detaches the view.
 */
package com.fm.kanya.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.AdListener;
import com.fm.kanya.ad.view2.PlayFinishAdView;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.BaseAdType;
import com.fm.kanya.callback.PlayFinishCallback;
import com.fm.kanya.reward.ActivityUtil2;
import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward video of the app's own platform: the content's card covers the screen for its
 * close_time seconds, then the play counts as complete (reward), the close button appears, and
 * closing takes the card away.
 */
public class VideoAdType extends BaseAdType<AdListener> {
    /**
     * Null before show and after destroy; the timer task checks it before touching the view.
     */
    public PlayFinishAdView adView;
    /**
     * Bound to the main looper so the timer task runs on the UI thread, where the view may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never reset in this class, so one instance reports onVideoComplete and onReward at most
     * once, even across replays.
     */
    private boolean rewarded;

    public VideoAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        super(activity, adLoadListener);
    }

    @Override
    public void destroy() {
        // Removing every posted task cancels a pending timer, so no close button or reward follows
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Detaches the card from the activity's content view.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        super.destroy();
    }

    @Override
    public boolean requestAd(final QqjAdItem qqjAdItem, final QqjAdConf qqjAdConf) {
        InnerAdContentApi.Params params = new InnerAdContentApi.Params();
        params.ad_id = qqjAdItem.codeId;
        params.ad_platform = AdConstants.PLATFORM_MY;
        params.position = qqjAdConf.getPosition();
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(AdRequestUtils.getBaseParams(this.context), null, qqjAdConf.getDataMap(), this.context);
        new InnerAdContentApi().request(params, this.context, new HttpCallback<InnerAdContentApi.Results>() {
            @Override
            public void onResponse(int i, String str, InnerAdContentApi.Results results) {
                // Without a callback the response is dropped and nothing is shown.
                if (callback == null) {
                    return;
                }
                // A nonzero code, missing results or missing data report error 2000010, with the
                // code in brackets before the message.
                if (i != 0 || results == null || results.data == null) {
                    callback.onError(2000010, "[" + i + "] " + str);
                    return;
                }
                Activity activity = activityRef.get();
                // An invalid activity drops the response without any callback.
                if (!ActivityUtil2.isActivityValid(activity)) {
                    return;
                }
                InnerAdContentApi.SmAdInfoBean info = results.data;
                info.adId = qqjAdItem.codeId;
                if (adLoadListener != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ad_title", info.adTitle);
                        json.put("advertiser_id", info.advertiserId);
                        json.put("plan_id", info.planId);
                        json.put("content_id", info.contentId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adLoadListener.onAdLoad(json.toString());
                }
                // The item's adType is passed through so onReward can report it.
                show(activity, info, qqjAdItem.adType);
            }

            @Override
            public void onNetworkException(Exception exc) {
                if (callback != null) {
                    callback.onError(1000005, "网络异常~");
                }
            }

            @Override
            public void onFail(Exception exc) {
                if (callback != null) {
                    callback.onError(1000004, exc.toString());
                }
            }
        });
        // Called right after request() returns, before the response is handled.
        if (callback != null) {
            ((AdListener) callback).onRequest();
        }
        return true;
    }

    private void show(Activity activity, InnerAdContentApi.SmAdInfoBean info, final int adType) {
        adView = new PlayFinishAdView(activity, info);
        adView.setOnPlayFinshCallback(new PlayFinishCallback() {
            @Override
            public void close() {
                // The listener is read before destroy() cancels the timer and removes the card,
                // and onClose is called after that.
                AdListener listener = (AdListener) callback;
                destroy();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void click() {
                if (callback != null) {
                    ((AdListener) callback).onClick();
                }
            }

            @Override
            public void rePlay() {
                // Replay does nothing once the card has been destroyed.
                if (adView != null) {
                    // from the start again: the close button hides until close_time has passed
                    handler.removeCallbacksAndMessages(null);
                    adView.closeView.setVisibility(View.INVISIBLE);
                    // Restarts the full close_time delay, so the close button stays hidden for
                    // that long again.
                    play(info, adType);
                }
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((AdListener) callback).onShow();
        // The timer starts only after the card is added and onShow has been called.
        play(info, adType);
    }

    /** Plays for close_time seconds, then shows the close button; only the first play to end rewards. */
    private void play(InnerAdContentApi.SmAdInfoBean info, final int adType) {
        // The delay is close_time seconds in milliseconds: 5 gives 5000 ms, and a negative value
        // is clamped to 0 and runs on the next loop pass. Multiplying by 1000L does the math in
        // long, so large values cannot overflow int.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the card was destroyed before the delay ended, nothing happens.
                if (adView == null) {
                    return;
                }
                // The close button appears at the end of every play, replays included.
                adView.showCloseView();
                // Only the first play to finish sets rewarded and reports completion and the
                // reward.
                if (!rewarded && callback != null) {
                    rewarded = true;
                    ((AdListener) callback).onVideoComplete();
                    ((AdListener) callback).onReward(adType);
                }
            }
        }, Math.max(info.close_time, 0) * 1000L);
    }
}
