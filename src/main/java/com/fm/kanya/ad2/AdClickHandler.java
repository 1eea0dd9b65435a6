/*
 * Turns a click on one of the app's own ads into a click report and an app event. handleClick
 * fills an event record with the ad's platform, ids and jump type, then reports it with the jump
 * type and url as extra fields. It then posts the jump details as JSON text on the default
 * EventBus for a subscriber to open.
 */
package com.fm.kanya.ad2;

import android.app.Activity;

import com.fm.kanya.ad.config.AdConstants;
import com.renlemex.ad.bean.TheData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A click on an ad of the app's own platform: reports it and hands the jump (type, url, package,
 * app name) to the app as a "novel_callback_ad_click" event, which opens it.
 */
public class AdClickHandler {
    private static final AdClickHandler INSTANCE = new AdClickHandler();

    public static AdClickHandler getInstance() {
        return INSTANCE;
    }

    public void handleClick(Activity activity, AdItem item) {
        AdEventReporter.AdEventInfo info = new AdEventReporter.AdEventInfo();
        // The platform is fixed to the app's own, since every field comes from an AdItem of that
        // platform.
        info.adPlatform = AdConstants.PLATFORM_MY;
        info.adId = item.getAdId();
        info.advertiserId = item.getAdvertiserId();
        info.planId = item.getPlanId();
        info.contentId = item.getContentId();
        info.clickType = item.getJumpType();
        HashMap<String, String> jump = new HashMap<>();
        jump.put(AdConstants.AdReportKeys.JUMP_TYPE, item.getJumpType());
        jump.put(AdConstants.AdReportKeys.JUMP_URL, item.getJumpUrl());
        AdEventReporter.reportClick(info, jump, activity);
        JSONObject data = new JSONObject();
        try {
            data.put(AdConstants.AdReportKeys.JUMP_TYPE, item.getJumpType());
            data.put(AdConstants.AdReportKeys.JUMP_URL, item.getJumpUrl());
            data.put(AdConstants.AdReportKeys.PACKAGE_NAME, item.getPackageName());
            data.put(AdConstants.AdReportKeys.APP_NAME, item.getAppName());
        } catch (JSONException e) {
            // A failed put is only logged; the event is still posted with the keys added before
            // it.
            e.printStackTrace();
        }
        // The payload travels as a string, so subscribers must parse it back as JSON.
        EventBus.getDefault().post(new TheData(AdConstants.NovelEvents.CALLBACK_AD_CLICK, data.toString()));
    }
}
