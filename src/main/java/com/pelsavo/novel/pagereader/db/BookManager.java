package com.pelsavo.novel.pagereader.db;

import java.io.File;

/** The files of a book's chapters: {@code <cache>/<bookId>/<name>.nb}. */
public class BookManager {
    public static final String SUFFIX_NB = ".nb";

    /** The chapter file a downloaded chapter is written to (the name BookRepository reads it back by). */
    public static File getBookFile(String bookId, long chapterNum, String chapterName) {
        return FileUtils.getFile(Constant.BOOK_CACHE_PATH + bookId + File.separator + chapterName + SUFFIX_NB);
    }

    /** The file of one chapter of an imported txt book. */
    public static File getTXTFile(String bookId, String chapterTitle) {
        return FileUtils.getFile(Constant.BOOK_TXT_PATH + bookId + File.separator + chapterTitle + SUFFIX_NB);
    }
}
