/*
 * Maps LockChapterBean objects to and from the LOCK_CHAPTER_BEAN table for greenDAO, one row per
 * book id holding an int chapter number. The static createTable and dropTable methods manage the
 * schema. greenDAO's AbstractDao calls bindValues when writing and readKey or readEntity when
 * reading cursor rows. The column order set by the Properties indexes must match the bind slots
 * and the cursor offsets. The key is the book id string, so the SQLite row id plays no part in
 * identity.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.LockChapterBean;

public class LockChapterBeanDao extends AbstractDao<LockChapterBean, String> {

    public static final String TABLENAME = "LOCK_CHAPTER_BEAN";

    /**
     * Properties of entity LockChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag make BOOK_ID the primary key column; each index plus one is
         * the bind slot used in bindValues.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Chapternum = new Property(1, int.class, "chapternum", false, "CHAPTERNUM");
    }


    public LockChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public LockChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 构建表
     *
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCK_CHAPTER_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"CHAPTERNUM\" INTEGER NOT NULL );");     // 1: chapternum
    }

    /**
     * 删除表
     *
     * @param db
     * @param ifExists
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LockChapterBean entity) {
        // A reused statement keeps its earlier bindings, so clearing resets every slot to NULL
        // before this entity's values go in.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        // A null bookId leaves slot 1 as NULL, which the NOT NULL primary key makes the database
        // reject.
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        // chapternum is a primitive int, so it is always bound, widened to long.
        stmt.bindLong(2, entity.getChapternum());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LockChapterBean entity) {
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getChapternum());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 0 is BOOK_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }



    /**
     * @inheritdoc
     */
    @Override
    public LockChapterBean readEntity(Cursor cursor, int offset) {
        // Values are read by position: offset + 0 is the id and offset + 1 is the chapter number,
        // matching the Properties indexes.
        LockChapterBean entity = new LockChapterBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
                cursor.getInt(offset + 1) // chapternum
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LockChapterBean entity, int offset) {
        // Refills an existing entity in place rather than creating one.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapternum(cursor.getInt(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(LockChapterBean entity, long rowId) {
        // The key is a caller-supplied string, so the SQLite rowId passed in is ignored and the
        // entity's own bookId is returned.
        return entity.getBookId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(LockChapterBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LockChapterBean entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument.
        return entity.getBookId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows of this table.
        return true;
    }

}
