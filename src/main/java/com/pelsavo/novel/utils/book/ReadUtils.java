package com.pelsavo.novel.utils.book;

import android.content.Context;

import com.fm.kanya.callback.ChapterLoadCallback;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reader helpers: caching the chapters ahead, ad page height, counts kept as strings. */
public class ReadUtils {
    /** Chapters cached ahead of the one being read. */
    public static final int CACHE_AHEAD = 3;
    /** True while DownBookSercive downloads a book. */
    public static volatile boolean isdownbook = false;

    public static TxtChapter toTxtChapter(String bookId, BookChapterBean bean) {
        TxtChapter chapter = new TxtChapter();
        chapter.setBookId(bookId);
        chapter.setChapter_num(bean.getChapter_num());
        chapter.setTitle(bean.getTitle());
        return chapter;
    }

    /** Downloads the CACHE_AHEAD chapters from index start on (those not stored yet). */
    public static void cacheChapter(Context context, CollBookBean book, boolean next, int start, ChapterLoadCallback listener) {
        List<BookChapterBean> all = book.getBookChapters();
        if (all == null || start < 0 || start >= all.size()) return;
        List<TxtChapter> chapters = new ArrayList<>();
        for (int i = start; i < Math.min(all.size(), start + CACHE_AHEAD); i++) {
            chapters.add(toTxtChapter(book.get_id(), all.get(i)));
        }
        new ReadContentLoads(chapters.size()).loadContent(book.get_id(), chapters, listener, start + "");
    }

    public static int computeAdHeight() {
        return ScreenUtils.getScreenHeight() / 2;
    }

    public static int getInt(HashMap<String, String> map, String key) {
        try {
            return Integer.parseInt(map.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setArrayListNull(List list) {
        if (list != null) {
            list.clear();
        }
    }
}
