package com.pelsavo.novel.utils.book;

import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.app.MyApplication;

/** Flags kept for books and the shelf in the app's preferences. */
public class BookShelfSaveUtils {

    /** Whether the "no new-user red envelope" tip is due (flag finishxinrenhbtag = 1). */
    public static boolean isShowHbtishi() {
        return AppReadFiled.getInstance().getInt(MyApplication.getInstance(), "finishxinrenhbtag") == 1;
    }

    /** Marks a book's whole chapter directory as saved, with the time. */
    public static void saveCateId(String bookId) {
        AppReadFiled.getInstance().saveLong(MyApplication.getInstance(), bookId + "cateid", System.currentTimeMillis());
    }
}
