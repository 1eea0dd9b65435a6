/*
 * Shares a web page to WeChat through one app-wide instance whose API handle is created lazily.
 * share builds the page message and sends it. reportShare does the same with the share URL from
 * QqjInitInfoHelper and an empty description. init registers the app id, and share calls it first
 * whenever no handle exists yet.
 */
package com.fm.kanya.share;

import android.app.Activity;

import com.renlemex.common.QqjInitInfoHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares a web page to WeChat: page 0 to a friend, 1 to moments. */
public class ShareManager {
    private static final ShareManager instance = new ShareManager();
    private IWXAPI api;

    public static ShareManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        String appId = QqjInitInfoHelper.getInstance().getWxAppId(activity);
        // The handle uses the application context, so it does not keep the activity alive.
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /** Shares the app's share page under the page's title (page 0 friend, 1 moments). */
    public void reportShare(Activity activity, int page, String title) {
        share(activity, page, QqjInitInfoHelper.getInstance().getShareUrl(activity), title, "");
    }

    public void share(Activity activity, int page, String url, String title, String desc) {
        // Only the first share, or a share made before any explicit init, creates and registers
        // the handle.
        if (api == null) {
            init(activity);
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only page 1 goes to moments; every other value, such as 0 or 2, goes to a single chat.
        req.scene = page == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
