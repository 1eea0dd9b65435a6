package com.pelsavo.novel.utils;

import android.content.Context;

import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The app's state flags: first start, and the server switches of the app/load answer.
 */
public class StateHelper {

    public static boolean isFirstStartApp(Context context) {
        return QqjInitInfoHelper.isFirstStartApp(context);
    }

    /** The preference screen is offered at start while the server's favour switch is on. */
    public static boolean isShowFirstPreference(Context context) {
        return QqjInitInfoHelper.getInstance().getFavorSw(context) == 1;
    }

    public static boolean isOpenWelfare(Context context) {
        return QqjInitInfoHelper.getInstance().getWelfareSw(context) == 1;
    }

    /** True once the home list has been scrolled ("dongyixtag"). */
    public static boolean isScrollHome(Context context) {
        return AppReadFiled.getInstance().getInt(context, "dongyixtag") == 1;
    }

    public static boolean isOpenPreferenceTag(Context context) {
        return QqjInitInfoHelper.getInstance().getInitInfoBean(context).favorTag == 1;
    }

    /** The first start shows a splash ad too when the server's splash switch (ad_start_t) is 1. */
    public static boolean isShowFirstSplashAd(Context context) {
        return QqjInitInfoHelper.getInstance().getAdStartT(context) == 1;
    }
}
