package com.pelsavo.novel.utils.book;

import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Book storage checks. */
public class BookShelfSaveUtils {
    private static final Set<String> savedCates = new HashSet<>();

    /** Marks a book's chapter directory as saved in the database. */
    public static void saveCateId(String bookId) {
        savedCates.add(bookId);
    }

    /** True when the chapter's text file is stored and not empty. */
    public static boolean isLoaded(String bookId, TxtChapter chapter) {
        File file = BookManager.getBookFile(bookId, chapter.getChapter_num(), chapter.getTitle());
        return file != null && file.length() > 0;
    }
}
