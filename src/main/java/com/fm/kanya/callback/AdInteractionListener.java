/*
 * Adds video playback callbacks to the combined load and fail callbacks and to the refresh
 * library's OnStateChangedListener. Each method takes the ad as its first argument and is
 * overloaded on RefreshHeader and RefreshFooter, so a concrete implementer must define all eight
 * methods plus the inherited ones.
 */
package com.fm.kanya.callback;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Each video callback is declared twice, for RefreshHeader and for RefreshFooter, so
 * implementations must handle both ad kinds.
 */
public interface AdInteractionListener extends AdCallbacks, OnStateChangedListener {
    /**
     * The name matches the inherited onStateChanged, so Java chooses between the overloads by
     * argument types alone.
     */
    void onStateChanged(RefreshHeader childView, boolean playing);

    void onProgress(RefreshHeader child, int progress, int playDuration);

    void onVideoInfo(RefreshHeader child, int what, int extra);

    void onStateChanged(RefreshFooter childView, boolean playing);

    void onProgress(RefreshFooter child, int progress, int playDuration);

    void onVideoInfo(RefreshFooter child, int what, int extra);

    void onVideoPlayback(RefreshHeader mNativeExpressAd, boolean isPlayed, float dens, int time, int volume, int position);

    void onVideoPlayback(RefreshFooter ad, boolean isPlayed, float dens, int time, int volume, int position);


}
