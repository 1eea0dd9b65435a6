package com.fm.kanya.reader;

import android.content.Context;

import com.pelsavo.novel.pagereader.utils.ReadSettingManager;

/** Reading page style choices. */
public class ReadStyleHelper {
    /** True while the page style is one the app sets itself (0 male, 6 female, 14 first start), not one the reader picked. */
    public static boolean canAutoSetPageStyle(Context context) {
        int style = ReadSettingManager.getInstance().getPageStyleIndex();
        return style == 0 || style == 6 || style == 14;
    }
}
