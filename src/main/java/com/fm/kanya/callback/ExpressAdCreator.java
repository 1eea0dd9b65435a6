package com.fm.kanya.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fm.kanya.ad.AdRequest;
import com.fm.kanya.ad.NativeExpressAd;

/**
 * 创建NativeExpressAd
 */
public interface ExpressAdCreator {
    /**
     * Implementations must return a non-null ad for every request.
     */
    @NonNull
    NativeExpressAd createExpressAd(@NonNull Context context, @NonNull AdRequest request);
}
