package com.fm.kanya.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fm.kanya.ad.AdRequest;
import com.fm.kanya.ad.FeedNativeAd;

/**
 * 创建FeedNativeAd
 */
public interface FeedAdCreator {
    /**
     * Implementations must return a non-null ad for every request.
     */
    @NonNull
    FeedNativeAd createFeedAd(@NonNull Context context, @NonNull AdRequest request);
}
