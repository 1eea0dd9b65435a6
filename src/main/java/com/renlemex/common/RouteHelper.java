/*
 * Wraps ARouter navigation for the app: plain route jumps with optional int or JSON extras,
 * fragment lookups that return null on failure, and web pages opened through one web route with a
 * page type and a URL. Web URLs are built from the H5 base URL plus a page path, then a query
 * string made from getWebMap, which reads the login state held by UserInfoHelper. init must run
 * with the Application before any other call, since everything else goes through
 * ARouter.getInstance(); destroy releases the router. The nested classes hold the route paths,
 * extra keys and type codes shared with the target pages.
 */
package com.renlemex.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.util.BaseUiUtils;
import com.renlemex.common.bean.QqjMineDataBean;
import com.renlemex.common.http.BaseRequestParams;

import java.util.HashMap;

@Keep
public class RouteHelper {

    /**
     * Must be called once, early, with the Application; every other method here relies on the
     * router it sets up.
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     * No context is passed, so ARouter starts the target with the context it was initialized with.
     */
    public static void jumpPage(String path) {
        ARouter.getInstance().build(path)
                .navigation();
    }

    /**
     * The int travels under ParamKey.PARAM_TYPE, so the target page must read that same key.
     */
    public static void jumpPage(String path, int type) {
        ARouter.getInstance().build(path)
                .withInt(ParamKey.PARAM_TYPE, type)
                .navigation();
    }

    /**
     * The JSON text is passed through as given under PARAM_JSON; nothing here parses or checks it.
     */
    public static void jumpPage(String path, String json) {
        ARouter.getInstance().build(path)
                .withString(ParamKey.PARAM_JSON, json)
                .navigation();
    }

    public static void destroy() {
        ARouter.getInstance().destroy();
    }

    /**
     * navigation() returns an Object for a fragment route, so it is cast here. Any exception,
     * including a failed cast, is printed and logged and becomes a null return, so callers must
     * check for null.
     */
    public static Fragment getWelfareFragment() {
        try {
            return (Fragment) ARouter.getInstance()
                    .build(RoutePath.PATH_WELFARE)
                    .navigation();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.log("route_err===" + ex.toString());
        }
        return null;
    }

    /**
     * Same null-on-failure contract as getWelfareFragment, but the bean is attached as a
     * Parcelable under PARAM_BEAN and the error is only printed, not logged.
     */
    public static Fragment getMineFragment(QqjMineDataBean dataBean) {
        try {
            return (Fragment) ARouter.getInstance()
                    .build(RoutePath.PATH_MINE_FRAGMENT)
                    .withParcelable(ParamKey.PARAM_BEAN, dataBean)
                    .navigation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the H5 base URL plus the service page path, then '?' and the getWebMap query, and
     * opens it with page type 3. For example, with token abc and uid 42 the URL ends in the path
     * followed by '?' and the entity string of {token=abc, uid=42}.
     */
    public static void jumpWebCustomerService(Context context) {
        jumpWebPage(3, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.servicePagePath + "?" + BaseRequestParams.getEntityStr(context, getWebMap(context)));
    }

    /**
     * Appends '?' and the login query to url and opens it with page type 5; url is expected to be
     * a bare page address like those built in jumpWeb.
     */
    public static void gotoWebPage(Context context, String url) {
        jumpWebPage(5, url + "?" + BaseRequestParams.getEntityStr(context, getWebMap(context)));
    }

    /**
     * Differs from gotoWebPage only in the page type sent, 7 instead of 5.
     */
    public static void gotoShowTitleWebPage(Context context, String url) {
        jumpWebPage(7, url + "?" + BaseRequestParams.getEntityStr(context, getWebMap(context)));
    }

    /**
     * Maps a WebPageType code to its H5 page path and opens it through gotoWebPage, so every page
     * gets type 5 and the login query. Example: type 4 (FEEDBACK) opens base + feedbackPagePath +
     * '?' + query. A code outside 1..10 matches no branch, and nothing is opened.
     */
    public static void jumpWeb(Context context, int type) {
        if (type == WebPageType.SEARCH) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.searchPagePath);
        } else if (type == WebPageType.AUTHENTICATION) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.authenticationPagePath);
        } else if (type == WebPageType.BIND_MOBILE) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.bindingMobilePagePath);
        } else if (type == WebPageType.FEEDBACK) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.feedbackPagePath);
        } else if (type == WebPageType.MEMBERS) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.membersPagePath);
        } else if (type == WebPageType.MESSAGE) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.messagePagePath);
        } else if (type == WebPageType.CANCEL_ACCOUNT) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.cancelAccountPagePath);
        } else if (type == WebPageType.MY_INCOME) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.myIncomePagePath);
        } else if (type == WebPageType.LUCKY_DRAW) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.luckyDrawPagePath);
        } else if (type == WebPageType.GAME_CENTER) {
            gotoWebPage(context, QqjInitInfoHelper.getInstance().getH5BaseUrl(context) + ApiEndpoints.gameCenterPagePath);
        }
    }

    /**
     * Single entry point for the web container route: the page type and the full URL travel as
     * extras under PARAM_TYPE and PARAM_URL.
     */
    public static void jumpWebPage(int type, String url) {
        ARouter.getInstance().build(RoutePath.PATH_WELFARE_WEB)
                .withInt(ParamKey.PARAM_TYPE, type)
                .withString(ParamKey.PARAM_URL, url)
                .navigation();
    }

    /**
     * Collects query parameters from UserInfoHelper. It sends the login token when present,
     * otherwise the gToken, so at most one of the two goes out. uid is added only when non-empty,
     * and for an Activity context the bar height is added after conversion from px to dp. Example:
     * token abc, uid 42 and a non-Activity context give {token=abc, uid=42}. With no token, gToken
     * or uid the map is empty.
     */
    public static HashMap<String, String> getWebMap(Context context) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken(context))) {
            hashMap.put("token", UserInfoHelper.getInstance().getToken(context));
        } else if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(context))) {
            hashMap.put("gtoken", UserInfoHelper.getInstance().getGToken(context));
        }
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(context))) {
            hashMap.put("uid", UserInfoHelper.getInstance().getUid(context));
        }
        // getBarHeight needs an Activity, so a plain Context leaves barheight out entirely.
        if (context instanceof Activity) {
            hashMap.put("barheight", "" + BaseUiUtils.pxToDp(context, BaseUiUtils.getBarHeight((Activity) context)));
        }
        return hashMap;
    }

    /**
     * Opens the home web route with the URL and an id as string extras; unlike jumpWebPage, no
     * page type or login query is added.
     */
    public static void jumpBookWebPage(String url, String id) {
        ARouter.getInstance().build(RoutePath.PATH_HOME_WEB)
                .withString(ParamKey.PARAM_URL, url)
                .withString(ParamKey.PARAM_ID, id)
                .navigation();
    }

    /**
     * Codes accepted by jumpWeb; each one selects a single H5 page path.
     */
    public static class WebPageType {
        public static final int SEARCH = 1;
        public static final int AUTHENTICATION = 2;
        public static final int BIND_MOBILE = 3;
        public static final int FEEDBACK = 4;
        public static final int MEMBERS = 5;
        public static final int MESSAGE = 6;
        public static final int CANCEL_ACCOUNT = 7;
        public static final int MY_INCOME = 8;
        public static final int LUCKY_DRAW = 9;
        public static final int GAME_CENTER = 10;
    }

    /**
     * The literal page types passed by jumpWebCustomerService (3), gotoWebPage (5) and
     * gotoShowTitleWebPage (7) fall within these values.
     */
    public static class PageType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
    }

    /**
     * Each path must match the one registered on its target page; ARouter groups routes by the
     * first path segment.
     */
    public static class RoutePath {
        // 登录
        public static final String PATH_LOGIN = "/qqjlogin/login";

        public static final String PATH_WELFARE = "/qqjwelfare/welfare";
        public static final String PATH_WELFARE_WEB = "/qqjwelfare/web";
        public static final String PATH_WELFARE_ACTIVITY = "/qqjwelfare/activity";

        //作品详情
        public static final String PATH_BOOK_DETAILS = "/novel/book_details";
        //有声书
        public static final String PATH_LISTEN_BOOK = "/listen/book";

        // 首页
        public static final String PATH_HOME = "/home/page";
        public static final String PATH_SPLASH = "/home/splash";
        public static final String PATH_HOME_WEB = "/home/from/web";

        // 我的
        public static final String PATH_MINE_FRAGMENT = "/mine/fragment";
        public static final String PATH_MINE_SET = "/mine/set";
    }

    /**
     * Extra keys shared between the senders here and the pages that read them, so renaming one
     * breaks the other side.
     */
    public static class ParamKey {
        public static final String PARAM_URL = "url";
        public static final String PARAM_TYPE = "type";
        public static final String PARAM_BEAN = "bean";
        public static final String PARAM_ID = "id";
        public static final String PARAM_JSON = "json";
    }

}
