package com.pelsavo.novel.pagereader.utils;

import com.pelsavo.novel.app.MyApplication;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The reader's settings, kept in AppReadFiled.
 */
public class ReadSettingManager {
    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    public int getPageStyleIndex() {
        return AppReadFiled.getInstance().getInt(MyApplication.getInstance(), "page_style");
    }

    public void setPageStyle(int index) {
        AppReadFiled.getInstance().saveInt(MyApplication.getInstance(), "page_style", index);
    }
}
