/*
 * Turns an ad SDK failure for one slot into an error event. reportError copies the slot's
 * position, platform and code id, plus the given code and message, into an event record and hands
 * it to AdEventReporter.
 */
package com.fm.kanya.ad;

import android.app.Activity;
import android.content.Context;

import com.fm.kanya.ad2.AdEventReporter;
import com.renlemex.ad.QqjAdItem;
import com.renlemex.ad.QqjAdSdk;

/**
 * Reports the ad SDK's own failures (init, config) to the event log.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void reportError(Activity activity, QqjAdItem item, String code, String msg) {
        AdEventReporter.AdEventInfo info = new AdEventReporter.AdEventInfo();
        info.position = item.position;
        info.adPlatform = item.platform;
        info.adId = item.codeId;
        info.errCode = code;
        info.errMsg = msg;
        // Uses the SDK's context when no activity is given; when neither exists the report is
        // dropped without notice.
        Context context = activity != null ? activity : QqjAdSdk.context();
        if (context != null) {
            AdEventReporter.reportError(info, null, context);
        }
    }
}
