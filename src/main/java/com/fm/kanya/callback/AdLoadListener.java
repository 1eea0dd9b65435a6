/*
 * Declares the callback that receives the RefreshLayout request once an ad has loaded.
 */
package com.fm.kanya.callback;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface AdLoadListener {
    /**
     * 广告加载成功
     */
    void onAdLoaded(@NonNull RefreshLayout adRequest);
}
