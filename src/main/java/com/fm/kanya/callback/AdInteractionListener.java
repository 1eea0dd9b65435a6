package com.fm.kanya.callback;

import com.fm.kanya.ad.FeedNativeAd;
import com.fm.kanya.ad.NativeExpressAd;

/**
 * Each video callback is declared twice, for NativeExpressAd and for FeedNativeAd, so
 * implementations must handle both ad kinds.
 */
public interface AdInteractionListener extends AdCallbacks, AdVideoListener {
    void onStateChanged(NativeExpressAd childView, boolean playing);

    void onProgress(NativeExpressAd child, int progress, int playDuration);

    void onVideoInfo(NativeExpressAd child, int what, int extra);

    void onStateChanged(FeedNativeAd childView, boolean playing);

    void onProgress(FeedNativeAd child, int progress, int playDuration);

    void onVideoInfo(FeedNativeAd child, int what, int extra);

    void onVideoPlayback(NativeExpressAd mNativeExpressAd, boolean isPlayed, float dens, int time, int volume, int position);

    void onVideoPlayback(FeedNativeAd ad, boolean isPlayed, float dens, int time, int volume, int position);


}
