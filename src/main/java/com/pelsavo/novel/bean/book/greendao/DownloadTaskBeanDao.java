/*
 * Maps DownloadTaskBean objects to DOWNLOAD_TASK_BEAN, a table whose single column is the text
 * primary key BOOK_ID. Each row therefore holds nothing but a book id. The greenDAO base class
 * uses bindValues to write an entity into a cached insert or update statement, readEntity to
 * rebuild one from a cursor row, and getKey and updateKeyAfterInsert to index entities in the
 * session's identity scope by that id. No row id from SQLite is ever used as the key.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.DownloadTaskBean;

/**
 * One chapter download task row per book; removed with the book.
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    /**
     * Properties of entity DownloadTaskBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The sole, key property: ordinal 0, bound at statement index 1, read at cursor column
         * offset + 0.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
    }


    public DownloadTaskBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table is already there; with
        // false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: bookId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // The cached statement may still hold the last entity's id. Clearing turns a skipped null
        // into SQL NULL, which the NOT NULL key then refuses.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in a joined or plain row; with offset 0
        // the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        // A SQL NULL in the key column becomes a null bookId rather than an empty string.
        DownloadTaskBean entity = new DownloadTaskBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // bookId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        // Refills an existing instance in place, reading the same position as the constructor
        // path.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public final String updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // The key is the bookId the entity already carries, so rowId is ignored.
        return entity.getBookId();
    }

    @Override
    public String getKey(DownloadTaskBean entity) {
        if (entity != null) {
            // A null entity gives a null key instead of failing.
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        return entity.getBookId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // The entity has a setter for its column, which the three-argument readEntity depends on.
        return true;
    }

}
