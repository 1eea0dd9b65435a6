package com.pelsavo.novel.utils.book;

import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.UserCollBookbean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.io.File;

/** Book storage checks and the flags kept for books and the shelf in the app's preferences. */
public class BookShelfSaveUtils {
    /** True when the chapter's text file is stored and not empty. */
    public static boolean isLoaded(String bookId, TxtChapter chapter) {
        File file = BookManager.getBookFile(bookId, chapter.getChapter_num(), chapter.getTitle());
        return file != null && file.length() > 0;
    }

    /** Whether the "no new-user red envelope" tip is due (flag finishxinrenhbtag = 1). */
    public static boolean isShowHbtishi() {
        return AppReadFiled.getInstance().getInt(MyApplication.getInstance(), "finishxinrenhbtag") == 1;
    }

    /** Marks a book's whole chapter directory as saved, with the time. */
    public static void saveCateId(String bookId) {
        AppReadFiled.getInstance().saveLong(MyApplication.getInstance(), bookId + "cateid", System.currentTimeMillis());
    }

    /** True when the txt file at path is imported and on the current user's shelf. */
    public static boolean isLocalShelf(String path) {
        UserCollBookbean link = BookRepository.getInstance().getUserBookBean(TxtBookUtils.getBookId(path));
        return link != null && link.getShelfstate() == 1;
    }
}
