/*
 * Declares a factory that builds a RefreshHeader ad from a Context and a RefreshLayout request;
 * implementations must never return null.
 */
package com.fm.kanya.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * 创建NativeExpressAd
 */
public interface ExpressAdCreator {
    @NonNull
    RefreshHeader createExpressAd(@NonNull Context context, @NonNull RefreshLayout request);
}
