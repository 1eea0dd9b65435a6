/*
 * Each method reads AdRequestUtils.getIsPopup once per call and treats only the value 1 as on; any
 * other value gives the off result. When on, the methods return code 2, "true", flag 1 and level
 * 2. When off, they return code 3, "false", flag 0 and level 1.
 */
package com.fm.kanya.ad2;

import android.content.Context;

import com.fm.kanya.reward.AdRequestUtils;

/**
 * 弹窗开关辅助工具类，通过 {@link AdRequestUtils#getIsPopup} 读取弹窗开关。
 * 提供多种格式（布尔、文本、标志位、等级）的查询。
 */
public class PopupState {

    public static int getPopupCode(Context context) {
        if (AdRequestUtils.getIsPopup(context) == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    public static boolean isPopupEnabled(Context context) {
        return AdRequestUtils.getIsPopup(context) == 1;
    }

    public static String getPopupText(Context context) {
        if (AdRequestUtils.getIsPopup(context) == 1) {
            return "true";
        }
        return "false";
    }

    public static int getPopupFlag(Context context) {
        if (AdRequestUtils.getIsPopup(context) == 1) {
            return 1;
        }
        return 0;
    }

    public static int getPopupLevel(Context context) {
        if (AdRequestUtils.getIsPopup(context) == 1) {
            return 2;
        }
        return 1;
    }
}
