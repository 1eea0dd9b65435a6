/*
 * Declares a single void operation that starts loading an ad for a non-null RefreshLayout request
 * with a Context.
 */
package com.fm.kanya.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 广告加载器
 */
public interface AdLoader {
    void loadAd(@NonNull Context context, @NonNull RefreshLayout request);
}
