package com.pelsavo.novel.utils;

/**
 * The app's ids at WeChat, QQ and Umeng; empty here (none is registered for this build).
 */
public class AppIdContents {
    public static final String WX_APP_ID = "";
    public static final String WX_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String UMENT_KEY = "";
}
