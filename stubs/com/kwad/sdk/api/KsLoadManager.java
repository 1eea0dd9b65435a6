/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad: a video-material ad whose video view is
 * standin.ad.PlaceholderAd.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer on the main thread: an error for position 0, else the scene's count of ads.
 */
public class KsLoadManager {
    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40006, "posId is invalid");
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(scene.adNum, 1); i++) {
                    ads.add(new KsNativeAd());
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}
