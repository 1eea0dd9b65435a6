/*
 * Declares a factory that builds a RefreshFooter ad from a Context and a RefreshLayout request;
 * implementations must never return null.
 */
package com.fm.kanya.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * 创建FeedNativeAd
 */
public interface FeedAdCreator {
    @NonNull
    RefreshFooter createFeedAd(@NonNull Context context, @NonNull RefreshLayout request);
}
