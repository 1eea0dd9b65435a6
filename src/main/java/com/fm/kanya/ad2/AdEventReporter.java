/*
 * Reports ad lifecycle and download events to EventLogApi. Each public report method passes an
 * event key to sendEvent. Ad events carry an AdEventInfo and a caller map. Download events go
 * through reportDownloadEvent, which turns an AdItem into a JSONObject and passes it as
 * extendParams with no info. sendEvent does all of its work on ThreadManager's executor: it copies
 * the info fields, merges the click type with the caller map, adds book progress for the "novel"
 * app type, builds fullParams through ParamsBuilder, posts the event and logs the result. getAppId
 * is a separate lookup that ErrorReportTask also uses.
 */
package com.fm.kanya.ad2;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.AppLogger;
import com.fm.kanya.reward.BookProgressCache;
import com.fm.kanya.reward.ParamsBuilder;
import com.google.gson.Gson;
import com.renlemex.api.EventLogApi;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.thread.ThreadManager;
import com.renlemex.base.util.SmLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 广告事件上报封装，负责构造 {@link EventLogApi} 所需的参数并提交上报。
 */
public class AdEventReporter {

    /* ============ 事件 key 常量 ============ */

    /**
     * 广告初始化
     */
    public static final String EVENT_AD_INIT = "ad_init";
    /**
     * 广告请求
     */
    public static final String EVENT_AD_REQ = "ad_req";
    /**
     * 广告展示
     */
    public static final String EVENT_AD_SHOW = "ad_show";
    /**
     * 广告点击
     */
    public static final String EVENT_AD_CLICK = "ad_click";
    /**
     * 广告错误
     */
    public static final String EVENT_AD_ERR = "ad_err";

    /**
     * 下载进度
     */
    public static final String EVENT_DOWNLOAD_PROGRESS = "download_progress";

    /**
     * 安装结果
     */
    public static final String EVENT_DOWNLOAD_INSTALL = "download_install";

    /* ============ 类型常量 ============ */

    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 1;
    public static final int TYPE_LEVEL_3 = 2;
    public static final int TYPE_LEVEL_4 = 3;

    public static final int TYPE_LEVEL_9 = 9;
    public static final int TYPE_LEVEL_10 = 10;

    /* ============ 事件参数 ============ */

    /**
     * 广告事件信息实体，承载构造事件所需的全部字段。
     */
    public static class AdEventInfo {
        /**
         * Only used when the caller map has no non-empty "position"; for the "novel" app type it
         * is also the key for the book progress lookup in sendEvent.
         */
        public String position;     // 广告位

        public String adAppid;      // 广告应用ID

        public String adPlatform;   // 广告平台

        public String adId;     // 广告位id

        public String advertiserId; // 广告主id

        public String planId;   // 广告计划id

        public String contentId;    // 内容id

        public String adTitle;      // 广告标题

        public String reqId;    // 广告请求id

        public String errCode;      // 错误码

        public String errMsg;       // 错误消息

        public String adLevel;      // 广告层级

        /**
         * Only read for click events, and a "type" entry in the caller's map still replaces it,
         * because that map is merged afterwards.
         */
        public String clickType;    // 点击类型，为空时上报 "0"
    }

    /* ============ 对外 API ============ */

    /**
     * 上报广告点击事件。
     *
     * @param info    事件实体
     * @param jumpMap 跳转参数
     * @param context Android 上下文
     */
    public static void reportClick(AdEventInfo info, HashMap<String, String> jumpMap, Context context) {
        // Click is the only event that sendEvent gives a "type" entry from info.clickType before
        // merging jumpMap.
        sendEvent(EVENT_AD_CLICK, info, jumpMap, null, context);
    }

    /**
     * 上报广告错误事件。
     *
     * @param info    事件实体
     * @param errMap  错误详情
     * @param context Android 上下文
     */
    public static void reportError(AdEventInfo info, HashMap<String, String> errMap, Context context) {
        // Like the other ad events, this passes null extendParams, so fullParams gets only base
        // params and the merged map.
        sendEvent(EVENT_AD_ERR, info, errMap, null, context);
    }

    /**
     * 上报广告初始化事件。
     *
     * @param info    事件实体
     * @param initMap 初始化参数
     * @param context Android 上下文
     */
    public static void reportInit(AdEventInfo info, HashMap<String, String> initMap, Context context) {
        sendEvent(EVENT_AD_INIT, info, initMap, null, context);
    }

    /**
     * 上报广告请求事件。
     *
     * @param info      事件实体
     * @param requestMap 请求参数
     * @param context    Android 上下文
     */
    public static void reportRequest(AdEventInfo info, HashMap<String, String> requestMap, Context context) {
        sendEvent(EVENT_AD_REQ, info, requestMap, null, context);
    }

    /**
     * 上报广告展示事件。
     *
     * @param info    事件实体
     * @param showMap 展示参数
     * @param context Android 上下文
     */
    public static void reportShow(AdEventInfo info, HashMap<String, String> showMap, Context context) {
        sendEvent(EVENT_AD_SHOW, info, showMap, null, context);
    }

    /**
     * 上报下载进度事件。
     *
     * @param progress 进度值
     * @param item     广告/应用中心条目
     * @param context  Android 上下文
     */
    public static void reportDownloadProgress(int progress, AdItem item, Context context) {
        // The progress value is sent under the JSON key "type", the same key used for the install
        // result.
        reportDownloadEvent(EVENT_DOWNLOAD_PROGRESS, progress, item, context);
    }

    /**
     * 上报安装结果事件。
     *
     * @param result  安装结果
     * @param item    广告/应用中心条目
     * @param context Android 上下文
     */
    public static void reportDownloadInstall(int result, AdItem item, Context context) {
        reportDownloadEvent(EVENT_DOWNLOAD_INSTALL, result, item, context);
    }

    /* ============ 内部实现 ============ */

    /**
     * 构造下载/安装事件的公共逻辑。
     *
     * @param eventKey 事件类型
     * @param progress 当前进度或结果值
     * @param item     广告/应用中心条目
     * @param context  Android 上下文
     */
    public static void reportDownloadEvent(String eventKey, int progress, AdItem item, Context context) {
        // A null item or a JSONException ends up here: the stack trace is printed and no event is
        // sent.
        try {
            JSONObject params = new JSONObject();
            params.put("type", progress);
            params.put("pkg", item.getPackageName());
            // Items whose type is neither constant send only "type" and "pkg", with no "position".
            if (item.getType() == AdItem.TYPE_APP_CENTER) {
                params.put("position", "app_center");
            } else if (item.getType() == AdItem.TYPE_AD) {
                // Ad items send an empty position together with their attribution ids, while app
                // center items send only the fixed position.
                params.put("position", "");
                params.put("ad_id", item.getAdId());
                params.put("content_id", item.getContentId());
                params.put("plan_id", item.getPlanId());
                params.put("advertiser_id", item.getAdvertiserId());
            }
            // Info is null here, so no ad fields are copied into bizParams and all download data
            // travels in extendParams.
            sendEvent(eventKey, null, null, params, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件的核心实现：构建上报参数并异步提交。
     *
     * @param eventKey     事件类型
     * @param info         事件实体，可为空
     * @param jumpParams   跳转参数
     * @param extendParams 扩展参数（JSONObject 结构）
     * @param context Android 上下文
     */
    public static void sendEvent(final String eventKey,
                                 final AdEventInfo info,
                                 final HashMap<String, String> jumpParams,
                                 final JSONObject extendParams,
                                 final Context context) {
        // The caller returns at once; building and posting happen later on the pool thread, and
        // nothing is reported back to the caller.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventLogApi.Params bizParams = new EventLogApi.Params();
                bizParams.eventKey = eventKey;

                if (info != null) {
                    // Example: with jumpParams {"position":"reader"}, bizParams.position stays
                    // unset and "reader" travels only inside mergedParams. With a null map or an
                    // empty "position", info.position is used.
                    if (TextUtils.isEmpty(jumpParams != null ? jumpParams.get("position") : null)) {
                        bizParams.position = info.position;
                    }
                    bizParams.adAppid = info.adAppid;
                    bizParams.adPlatform = info.adPlatform;
                    bizParams.adId = info.adId;
                    bizParams.advertiserId = info.advertiserId;
                    bizParams.planId = info.planId;
                    bizParams.contentId = info.contentId;
                    bizParams.adTitle = info.adTitle;
                    bizParams.reqId = info.reqId;
                    bizParams.errCode = info.errCode;
                    bizParams.errMsg = info.errMsg;
                    bizParams.adLevel = info.adLevel;
                }

                HashMap<String, String> mergedParams = new HashMap<>();
                // The default "0" goes in before putAll, so a caller-supplied "type" overrides
                // both it and info.clickType.
                if (EVENT_AD_CLICK.equals(eventKey) && info != null) {
                    if (!TextUtils.isEmpty(info.clickType)) {
                        mergedParams.put("type", info.clickType);
                    } else {
                        mergedParams.put("type", "0");
                    }
                }
                if (jumpParams != null) {
                    mergedParams.putAll(jumpParams);
                }

                String baseParams = AdRequestUtils.getBaseParams(context);
                String adType = AdRequestUtils.getAppType(context);
                // Book progress is looked up by bizParams.position, which is unset when the
                // position came from the caller map. When an entry is found, its three fields
                // overwrite any same-named caller keys.
                if ("novel".equals(adType)) {
                    BookProgressCache.BookProgress progress =
                            BookProgressCache.getInstance().progressMap.get(bizParams.position);
                    if (progress != null) {
                        mergedParams.put("book_id", progress.bookId);
                        mergedParams.put("chapter_num", progress.chapterNum);
                        mergedParams.put("chapter_progress", progress.chapterProgress);
                    }
                }

                // Debug logging only runs when info is present, because it prints info.clickType.
                if (SmLog.isDebug() && info != null) {
                    Gson gson = new Gson();
                    SmLog.info("" + gson.toJson(bizParams) + "==map===" + gson.toJson(mergedParams)
                            + "====type==" + info.clickType);
                }

                // Base params, the JSON extension and the merged string map are combined into the
                // single fullParams value that is posted.
                bizParams.fullParams = ParamsBuilder.getInstance().buildFullParams(
                        baseParams,
                        extendParams,
                        mergedParams,
                        context
                );

                EventLogApi api = new EventLogApi();
                api.postEvent(bizParams, new HttpCallback<EventLogApi.Results>() {
                    @Override
                    public void onResponse(int status, String method, EventLogApi.Results result) {
                        // Only a non-null result with code 0 counts as success; a null result is
                        // logged as a failed upload.
                        if (result != null && result.code == 0) {
                            AppLogger.log("event [" + eventKey + "] upload succeed.");
                        } else {
                            AppLogger.log("event [" + eventKey + "] upload fail!");
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        // Failures are only logged; the event is not retried or queued.
                        AppLogger.logError(exception);
                    }

                    @Override
                    public void onNetworkException(Exception exception) {
                        AppLogger.logError(exception);
                    }
                });
            }
        });
    }

    /**
     * The app id the kept ad config gives the platform, or "".
     */
    public static String getAppId(Context context, String platform) {
        try {
            // Reads the stored ad init result under the key "novel_ad_init_result" and parses it
            // as JSON. Missing data, invalid JSON or a missing array all end in the catch, so the
            // method returns "".
            org.json.JSONArray platforms = new JSONObject(com.renlemex.ad.QqjAdSdk.getTheData("novel_ad_init_result", context)).optJSONArray("ad_platform");
            for (int i = 0; platforms != null && i < platforms.length(); i++) {
                // The first entry whose "pl" equals the platform wins, and its "id" is returned. A
                // null platform never matches, and a null array element throws and is caught.
                if (platforms.optJSONObject(i).optString("pl").equals(platform)) {
                    return platforms.optJSONObject(i).optString("id");
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return "";
    }
}
