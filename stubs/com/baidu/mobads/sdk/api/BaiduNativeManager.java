/*
 * Stand-in for the Baidu mobads SDK, which no registry here serves: only the members the app
 * calls. A load answers with one plain placeholder ad whose title is the word "Ad" and which has
 * no images.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer on the main thread: an error when the place id is empty, else one ad.
 */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onNativeFail(40006, "ad place id is empty");
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse());
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);
    }
}
