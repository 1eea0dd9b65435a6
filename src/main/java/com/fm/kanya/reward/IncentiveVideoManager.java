/*
 * Runs a rewarded video in three steps and reports the outcome to a RewardListener. start saves
 * the activity, ad position and listener, then a start request fetches a session token. On success
 * the video is shown, and its reward callback triggers an end request carrying the same type,
 * token and task id; the coin and cd values from that response go to onReward. Any failure along
 * the way goes to onError instead. State lives in fields, so calling start again before the first
 * run finishes overwrites the listener and token that the first run will read.
 */
package com.fm.kanya.reward;

import android.app.Activity;
import android.content.Context;

import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.api.EndIncentiveVideoApi;
import com.renlemex.api.StartIncentiveVideoApi;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.util.SmLog;

import com.fm.kanya.ad.AdListener;

import java.util.HashMap;

public class IncentiveVideoManager {
    /**
     * Used only by onFail and onNetworkException; a non-zero response code is passed to onError as
     * received.
     */
    public static final int ERROR_FAIL_CODE = -10001; //请求失败
    public static final int ERROR_NETWORK_CODE = -10002; //网络 io 异常
    public Context context;
    public Activity activity;
    public RewardListener listener;
    public String adPosition;
    /**
     * Filled from the start response and sent back by reportWatchEnd, tying the end report to this
     * session.
     */
    public String sessionToken;

    public void start(final Activity activity, String adPosition, final int type, final String taskId, final RewardListener listener) {
        this.activity = activity;
        // The application context is kept for HTTP calls and parameter building; the activity
        // itself is needed only to show the video.
        this.context = activity.getApplicationContext();
        this.adPosition = adPosition;
        this.listener = listener;
        this.requestStartWatch(type, taskId);
    }

    //调用获取token接口
    private void requestStartWatch(final int type, final String taskId) {
        StartIncentiveVideoApi.Params params = new StartIncentiveVideoApi.Params();
        params.type = type;
        HashMap<String, String> map = new HashMap<>();
        String str = AdRequestUtils.getRef(context);
        // The extra map is empty, so buildFullParams gets only the ref value and the context here.
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(str, null, map, context);

        new StartIncentiveVideoApi().request(params, context, new HttpCallback<StartIncentiveVideoApi.Results>() {
            @Override
            public void onResponse(int code, String message, StartIncentiveVideoApi.Results results) {
                // A zero code with null data ends the flow silently: no video is shown and the
                // listener hears nothing.
                if (results != null && results.code == 0) {
                    if (results.data != null) {
                        sessionToken = results.data.st;
                        showVideoAd(type, taskId);
                    }
                } else {
                    // Null results or a non-zero code report the HTTP callback's code and message,
                    // not results.code.
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                SmLog.error("beforeWatchAd", e);
                if (listener != null) {
                    listener.onError(ERROR_FAIL_CODE, e.toString());
                }
            }

            @Override
            public void onNetworkException(Exception e) {
                SmLog.error("beforeWatchAd", e);
                if (listener != null) {
                    listener.onError(ERROR_NETWORK_CODE, e.toString());
                }
            }
        });
    }

    private void showVideoAd(final int type, final String taskId) {
        HashMap<String, String> map = new HashMap<>();
        // The ad SDK receives the ref, device id and uid under the keys r, dev and uid.
        map.put("r", AdRequestUtils.getRef(context));
        map.put("dev", AdRequestUtils.getDeviceId(context));
        map.put("uid", AdRequestUtils.getUid(context));

        QqjAdConf conf = new QqjAdConf.Builder()
                .setPosition(adPosition)
                .setDataMap(map)
                .build();
        QqjAdSdk.showVideoAd(conf, activity, new AdListener() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward(int coin) {
                // The coin count from the ad SDK is ignored; the reward passed to the listener
                // comes from the end request.
                reportWatchEnd(type, taskId);
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            // Ad errors go straight to the listener with the SDK's own code, and no end request is
            // sent.
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }
        });
    }

    private void reportWatchEnd(int type, String taskId) {
        EndIncentiveVideoApi.Params params = new EndIncentiveVideoApi.Params();
        params.type = type;
        params.st = sessionToken;
        params.taskId = taskId;
        HashMap<String, String> map = new HashMap<>();
        String str = AdRequestUtils.getRef(context);
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(str, null, map, context);

        new EndIncentiveVideoApi().request(params, context, new HttpCallback<EndIncentiveVideoApi.Results>() {
            @Override
            public void onResponse(int code, String message, EndIncentiveVideoApi.Results results) {
                if (results != null && results.code == 0) {
                    if (results.data != null && listener != null) {
                        listener.onReward(results.data.coin, results.data.cd);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                SmLog.error("afterWatchAd", e);
                if (listener != null) {
                    listener.onError(ERROR_FAIL_CODE, e.toString());
                }
            }

            @Override
            public void onNetworkException(Exception e) {
                SmLog.error("afterWatchAd", e);
                if (listener != null) {
                    listener.onError(ERROR_NETWORK_CODE, e.toString());
                }
            }
        });
    }

    /**
     * onReward receives coin and cd from the end response; onError receives either a
     * passed-through code or one of the two constants above.
     */
    public interface RewardListener {
        //奖励
        void onReward(int coin, int cd);

        //错误
        void onError(int code, String message);
    }
}
