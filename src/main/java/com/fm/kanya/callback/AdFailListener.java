/*
 * Declares the callback that receives the RefreshLayout request when an ad cannot be obtained.
 */
package com.fm.kanya.callback;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface AdFailListener {
    /**
     * 广告获取失败
     */
    void onAdFailed(@NonNull RefreshLayout adRequest);
}
