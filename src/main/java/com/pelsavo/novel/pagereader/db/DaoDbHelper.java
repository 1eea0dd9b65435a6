package com.pelsavo.novel.pagereader.db;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.greendao.DaoMaster;
import com.pelsavo.novel.bean.book.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the book database (greenDAO over SQLiteOpenHelper) once per process and hands out its session.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "book_db";
    private static volatile DaoDbHelper sInstance;
    private final DaoSession mSession;

    private DaoDbHelper() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(MyApplication.getInstance(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // a newer schema keeps the stored books and progress; only the tables it adds are made
                DaoMaster.createAllTables(db, true);
            }
        };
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
