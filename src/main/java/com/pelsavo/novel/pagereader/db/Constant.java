package com.pelsavo.novel.pagereader.db;

import java.io.File;

/** Where the book files live: downloaded chapter text and chapters split from imported txt books. */
public class Constant {
    public static final String BOOK_CACHE_PATH = FileUtils.getCachePath() + File.separator + "book_cache" + File.separator;
    public static final String BOOK_TXT_PATH = FileUtils.getCachePath() + File.separator + "book_txt" + File.separator;
}
