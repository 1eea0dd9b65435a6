package com.pelsavo.novel.utils;

/**
 * The app's ids at WeChat, QQ and Umeng. None is registered for this build: WeChat's is a placeholder
 * (its sign-in stand-in on the local server takes any id), the others are empty.
 */
public class AppIdContents {
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String UMENT_KEY = "";
}
