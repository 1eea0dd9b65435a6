/*
 * Requests count native ads for one ad position and waits for all of them to answer. The listeners
 * of the requests share the loaded list, the answer counter and the last error. Each load or error
 * calls answer(), and the last answer hands on either the gathered ads or the last error. Show and
 * click are passed to the callback with the position as they happen.
 */
package com.pelsavo.novel.utils.adver;

import android.app.Activity;
import android.view.View;

import com.fm.kanya.adcallback.NativeAdListener;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;

import java.util.ArrayList;

/**
 * Loads the feed ads of a shelf slot: count loads of the position; when all have answered, the
 * loaded ones go to loadView together, or ad_err when none loaded.
 */
public class MyShelfAdUtils {
    private static final MyShelfAdUtils INSTANCE = new MyShelfAdUtils();

    public static MyShelfAdUtils getInstance() {
        return INSTANCE;
    }

    public void loadViewIndex(Activity activity, final int position, final int count, final FeedAdCallBack callBack) {
        final ArrayList<DrawAdBean> ads = new ArrayList<>();
        // The counter and error are one-element arrays so the anonymous listeners can change them.
        final int[] answered = {0};
        // Holds the error code and message. Both are only read when every request failed, so at
        // least one error has set them.
        final String[] lastError = {"", ""};
        QqjAdSdk.release(position + "");
        // With count 0, no request is made and the callback is never told anything.
        for (int i = 0; i < count; i++) {
            QqjAdConf conf = new QqjAdConf.Builder().setPosition(position + "").build();
            QqjAdSdk.showNativeAd(conf, activity, new NativeAdListener() {
                @Override
                public void onAdLoaded(View view) {
                    ads.add(new DrawAdBean("", position, view));
                    answer();
                }

                @Override
                public void onRequest() {
                }

                @Override
                public void onShow() {
                    callBack.ad_show(position, "");
                }

                @Override
                public void onClick() {
                    callBack.ad_click(position, "", 0);
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onError(int code, String msg) {
                    lastError[0] = code + "";
                    lastError[1] = msg;
                    answer();
                }

                private void answer() {
                    answered[0]++;
                    // With count 3, the first two answers return here and the third one decides.
                    if (answered[0] < count) {
                        return;
                    }
                    if (ads.isEmpty()) {
                        // When every request failed, the last error's message is passed as both
                        // errorMsg and msg.
                        callBack.ad_err(position, lastError[1], lastError[0], lastError[1]);
                    } else {
                        // When some ads load and some fail, for example 1 of 3 loaded, loadView
                        // gets just the one that loaded.
                        callBack.loadView(ads, position, "");
                    }
                }
            });
        }
    }
}
