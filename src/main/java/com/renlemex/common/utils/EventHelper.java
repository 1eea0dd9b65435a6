/*
 * Reports user-interaction events for analytics. Public helpers fill an EventParam or EventParamAd
 * with a position and an optional id or listen time. One of four event methods then stamps the
 * event_key, and post or postAd sends the record. Sending runs as a task handed to ThreadManager,
 * so callers return before the request is made and never get a result. Each call builds a new
 * parameter object and a new EventLogApi, so events share no state beyond the constants here.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.net.ApiEndpoints;
import com.renlemex.base.thread.ThreadManager;
import com.renlemex.common.api.EventLogApi;

@Keep
public class EventHelper {

    /**
     * These are position values sent in the position field of events.
     */
    public static final String CHAPTER_END_TASK = "chapter_Incentive_task";
    public static final String APP_UPGRADE_BTN = "app_upgrade_btn";

    public static final String LISTEN_ACTIVITY_TASK_POPUP = "listen_active";
    public static final String LISTEN_TIME_TASK_POPUP = "listen_time";
    public static final String LISTEN_FREE_TIME_TO_PAY = "freeListenTimeToPay";

    public static final String LISTEN_ADD_FREE_TIME = "addFreeListenTime";

    public static final String YH_XY = "yhxy";
    public static final String YS_ZC = "yszc";

    /**
     * Maps the Type code to an event kind; for example, type 2 sends show_page with position
     * chapter_Incentive_task and the given id. Any type other than 1, 2 or 3 sends nothing.
     */
    public static void eventChapterEndTask(Context context, String id, int type) {
        EventParam eventParam = new EventParam();
        eventParam.position = CHAPTER_END_TASK;
        eventParam.id = id;
        if (type == Type.EVENT_CLICK) {
            eventClickBtn(context, eventParam);
        } else if (type == Type.EVENT_SHOW) {
            eventShowPage(context, eventParam);
        } else if (type == Type.EVENT_FINISH) {
            eventFinishTask(context, eventParam);
        }
    }

    /**
     * Always sends finish_task with the fixed position usedFreeListenTime.
     */
    public static void eventListenEndTask(Context context, String listenTime) {
        EventParam eventParam = new EventParam();
        eventParam.position = "usedFreeListenTime";
        eventParam.listen_time = listenTime;
        eventFinishTask(context, eventParam);
    }

    public static void eventAdClose(Context context, String adPos, String listenTime) {
        EventParamAd eventParamAd = new EventParamAd();
        eventParamAd.position = AdConfigLoader.adPos2Str(adPos);

        // The platform is resolved from the ad position first, because the app id is looked up by
        // platform and not by adPos.
        String platform = AdConfigLoader.getPlatform(context, adPos);
        eventParamAd.ad_appid = AdConfigLoader.getAppId(context, platform);
        eventParamAd.ad_platform = platform;
        eventParamAd.listen_time = listenTime;
        eventParamAd.ad_id = AdConfigLoader.getAdId(context, adPos);

        eventParamAd.event_key = "ad_close";
        postAd(context, eventParamAd, ApiEndpoints.eventLogPath);
    }

    public static void showListenPopup(Context context, String position, String listenTime) {
        EventParam eventParam = new EventParam();
        eventParam.position = position;
        eventParam.listen_time = listenTime;
        eventShowPopup(context, eventParam);
    }

    public static void clickListen(Context context, String position, String listenTime) {
        EventParam eventParam = new EventParam();
        eventParam.position = position;
        eventParam.listen_time = listenTime;
        eventClickBtn(context, eventParam);
    }

    public static void clickAgreementBtn(Context context, String position2) {
        EventParam eventParam = new EventParam();
        // Agreement clicks all share the position start and are told apart only by position2.
        eventParam.position = "start";
        eventParam.position2 = position2;
        eventClickBtn(context, eventParam);
    }

    public static void clickBtn(Context context, String position) {
        EventParam eventParam = new EventParam();
        eventParam.position = position;
        eventClickBtn(context, eventParam);
    }

    /**
     * Each of these four methods sets only event_key and leaves the other fields as the caller
     * filled them.
     */
    public static void eventShowPage(Context context, EventParam eventParam) {
        eventParam.event_key = "show_page";
        post(context, eventParam, ApiEndpoints.eventLogPath);
    }

    public static void eventShowPopup(Context context, EventParam eventParam) {
        eventParam.event_key = "show_popup";
        post(context, eventParam, ApiEndpoints.eventLogPath);
    }

    public static void eventClickBtn(Context context, EventParam eventParam) {
        eventParam.event_key = "click_btn";
        post(context, eventParam, ApiEndpoints.eventLogPath);
    }

    public static void eventFinishTask(Context context, EventParam eventParam) {
        eventParam.event_key = "finish_task";
        post(context, eventParam, ApiEndpoints.eventLogPath);
    }

    /**
     * Runs the request as a ThreadManager task; params is captured by reference, so it is sent
     * with whatever values it holds when the task runs.
     */
    public static void post(Context context, EventParam params, String url) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventLogApi api = new EventLogApi<>();
                api.setUrl(url);
                api.request(context, params, null);
            }
        });
    }

    /**
     * Same as post, but takes the ad parameter type.
     */
    public static void postAd(Context context, EventParamAd params, String url) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventLogApi api = new EventLogApi<>();
                api.setUrl(url);
                api.request(context, params, null);
            }
        });
    }

    @Keep
    public static class EventParam {
        public String event_key;
        public String id;
        public String position;
        public String position2;
        public String listen_time;
    }

    @Keep
    public static class EventParamAd {
        public String event_key;
        public String position;
        public String ad_appid;
        public String ad_platform;
        public String listen_time;
        public String ad_id;
    }

    @Keep
    public static class Type {
        /**
         * These are the codes that eventChapterEndTask accepts.
         */
        public final static int EVENT_CLICK = 1;
        public final static int EVENT_SHOW = 2;
        public final static int EVENT_FINISH = 3;
    }
}
