/*
 * Creates and drops the whole book database and hands out sessions over it. createAllTables and
 * dropAllTables call each DAO's static table method in turn. The constructor registers each DAO
 * class, which puts that DAO's config into daoConfigMap; newSession then passes the map to every
 * DaoSession. OpenHelper builds the tables in a new database file. DevOpenHelper, on a version
 * change, drops every table and recreates it, so all stored rows are lost.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and makes sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same number goes to the base master and to the open helper. Raising it makes the helper
     * run onUpgrade on databases created earlier.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BookChapterBeanDao.createTable(db, ifNotExists);
        BookDownTaskDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        ListenAudioBeanDao.createTable(db, ifNotExists);
        LockChapterBeanDao.createTable(db, ifNotExists);
        UserCollBookbeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookChapterBeanDao.dropTable(db, ifExists);
        BookDownTaskDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        DownloadTaskBeanDao.dropTable(db, ifExists);
        ListenAudioBeanDao.dropTable(db, ifExists);
        LockChapterBeanDao.dropTable(db, ifExists);
        UserCollBookbeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase so that both constructors end
        // in the Database one.
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession clones each DAO's config from the map filled here, so every DAO class it
        // builds must be registered here first.
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(BookDownTaskDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(ListenAudioBeanDao.class);
        registerDaoClass(LockChapterBeanDao.class);
        registerDaoClass(UserCollBookbeanDao.class);
    }

    public DaoSession newSession() {
        // The default scope caches loaded entities by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because the file is new, so CREATE TABLE runs without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the drop pass even for a table the older schema never had. onCreate
            // then builds the current tables, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
