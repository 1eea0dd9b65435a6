/*
 * Posts one error event built from a QqjAdItem. The event contains the error message, the ad's
 * codeId and platform, the platform's app id from AdEventReporter.getAppId and the base full
 * params. Everything happens inside run, so the caller chooses the thread. The upload outcome is
 * only written to AppLogger.
 */
package com.fm.kanya.ad2;

import android.content.Context;

import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.AppLogger;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.api.EventLogApi;
import com.renlemex.base.http.HttpCallback;

/**
 * 错误上报任务，封装 {@link EventLogApi} 调用逻辑。
 */
public final class ErrorReportTask implements Runnable {
    public final String errorMessage;
    public final QqjAdItem adItem;
    public final Context context;

    /**
     * @param errorMessage 错误描述
     * @param adItem       相关广告条目
     * @param context      Android 上下文
     */
    public ErrorReportTask(String errorMessage, QqjAdItem adItem, Context context) {
        this.errorMessage = errorMessage;
        this.adItem = adItem;
        this.context = context;
    }

    @Override
    public void run() {
        EventLogApi.Params params = new EventLogApi.Params();
        params.eventKey = "";
        params.errMsg = this.errorMessage;
        // adItem must be non-null; otherwise run throws here before anything is posted.
        params.adId = this.adItem.codeId;
        params.adPlatform = this.adItem.platform;
        // This is "" when the stored init config has no entry for this platform or cannot be read.
        params.adAppid = AdEventReporter.getAppId(context, adItem.platform);

        String baseParams = AdRequestUtils.getBaseParams(context);
        // No extension JSON and no extra map, so fullParams holds only the base params.
        params.fullParams = ParamsBuilder.getInstance().buildFullParams(baseParams, null, null, context);

        new EventLogApi().postEvent(params, new HttpCallback<EventLogApi.Results>() {
            @Override
            public void onResponse(int status, String method, EventLogApi.Results results) {
                if (results != null && results.code == 0) {
                    AppLogger.log("error [" + errorMessage + "] upload succeed.");
                } else {
                    AppLogger.log("error [" + errorMessage + "] upload fail!");
                }
            }

            @Override
            public void onFail(Exception exception) {
                AppLogger.logError(exception);
            }

            @Override
            public void onNetworkException(Exception exception) {
                AppLogger.logError(exception);
            }
        });
    }
}
