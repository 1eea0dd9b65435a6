/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer on the main thread: an error when the unit has no id, else the slot's count of
 * placeholder ads.
 */
public class TTUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final AdSlot slot, final TTNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdLoadedFail(40006, "ad unit id is empty");
                    return;
                }
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
                    ads.add(new TTNativeAd(context, slot));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
