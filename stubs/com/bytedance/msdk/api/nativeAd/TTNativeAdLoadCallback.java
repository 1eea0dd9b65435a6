/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api.nativeAd;

import java.util.List;

public interface TTNativeAdLoadCallback {
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFail(int code, String message);
}
