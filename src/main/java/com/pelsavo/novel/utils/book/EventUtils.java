package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

/** Exposure events of book lists: each shown book is reported once per list. */
public class EventUtils {

    /**
     * Reports, as one home event of the given type, the books bound on screen (isvisiable) whose
     * ids are not in reported yet, and adds them there.
     */
    public static void appEventShow(int type, ArrayList<BookItemBean> books, ArrayList<String> reported,
                                    int tab, String... extra) {
        StringBuilder ids = new StringBuilder();
        for (BookItemBean book : new ArrayList<>(books)) {
            if (book.getId() != null && book.isIsvisiable() && !reported.contains(book.getId())) {
                reported.add(book.getId());
                ids.append(ids.length() > 0 ? "," : "").append(book.getId());
            }
        }
        if (ids.length() == 0) {
            return;
        }
        if (extra.length > 0) {
            AppEventHttpUtils.eventHome(type, ids.toString(), "" + tab, extra[0]);
        } else {
            AppEventHttpUtils.eventHome(type, ids.toString(), "" + tab);
        }
    }

    /** The list a book was opened from, as the events name it. */
    public static String getFromPosition(int fromPosition) {
        return "" + fromPosition;
    }
}
