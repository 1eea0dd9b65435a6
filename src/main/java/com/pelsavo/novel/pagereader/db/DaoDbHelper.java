package com.pelsavo.novel.pagereader.db;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.greendao.DaoMaster;
import com.pelsavo.novel.bean.book.greendao.DaoSession;

/**
 * Opens the book database (greenDAO over SQLiteOpenHelper) once per process and hands out its session.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "book_db";
    private static volatile DaoDbHelper sInstance;
    private final DaoSession mSession;

    private DaoDbHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), DB_NAME);
        mSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
