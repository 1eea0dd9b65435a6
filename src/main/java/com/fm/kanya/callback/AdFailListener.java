package com.fm.kanya.callback;

import androidx.annotation.NonNull;

import com.fm.kanya.ad.AdRequest;

/**
 * Receives the request that failed to load, which is annotated non-null.
 */
public interface AdFailListener {
    /**
     * 广告获取失败
     */
    void onAdFailed(@NonNull AdRequest adRequest);
}
