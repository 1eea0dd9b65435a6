package com.renlemex.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.net.ApiEndpoints;
import com.pelsavo.novel.R;
import com.pelsavo.novel.http.HttpContents;

/**
 * The one setting that says where the app's server is: the system property "novel.server.url"
 * if set, else the string resource server_base_url. It replaces the placeholder hosts of
 * ApiEndpoints (and HttpContents.BASE_URL) and the ad platform's hosts in AdConstants. Also
 * WeChat's sign-in host (WX_API_HOST: the token exchange) follows it too. Also
 * keeps the application context for HttpCall, whose callers give none.
 */
public class ServerSetting {
    public static final String PROPERTY = "novel.server.url";
    private static Context appContext;
    /** WeChat's token-exchange host; pointed at the app's server with the rest. */
    public static String WX_API_HOST = "https://api.weixin.qq.com";

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String url = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_base_url);
        }
        setBaseUrl(url);
    }

    public static void setBaseUrl(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        ApiEndpoints.apiBaseUrl = url;
        ApiEndpoints.userBaseUrl = url;
        ApiEndpoints.payBaseUrl = url;
        ApiEndpoints.dataBaseUrl = url;
        ApiEndpoints.userAgreementUrl = url + "html/yhxy.html";
        ApiEndpoints.privacyPolicyUrl = url + "html/yszc.html";
        HttpContents.BASE_URL = url;
        String host = url.substring(0, url.length() - 1);
        AdConstants.ApiPaths.AD_HOST = host;
        AdConstants.ApiPaths.API_HOST = host;
        AdConstants.ApiPaths.DATA_HOST = host;
        AdConstants.ApiPaths.USER_HOST = host;
        WX_API_HOST = host;
    }

    public static Context getContext() {
        return appContext;
    }
}
