/*
 * Maps BookDownTask objects to the BOOK_DOWN_TASK table. That table's only column is the text
 * primary key BOOK_ID, so a row records nothing but the presence of a book id. The greenDAO base
 * class calls bindValues to fill its cached insert and update statements, and calls readKey and
 * readEntity to turn cursor rows back into objects. It uses getKey and updateKeyAfterInsert to
 * file entities in the session's identity scope. The key always comes from the entity itself and
 * never from SQLite's row id.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.BookDownTask;

/**
 * One row per book being downloaded whole.
 */
public class BookDownTaskDao extends AbstractDao<BookDownTask, String> {

    public static final String TABLENAME = "BOOK_DOWN_TASK";

    /**
     * Properties of entity BookDownTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key property (fourth argument true). It is bound at statement index 1
         * and read from cursor column offset + 0.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
    }


    public BookDownTaskDao(DaoConfig config) {
        super(config);
    }

    public BookDownTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DOWN_TASK\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: bookId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DOWN_TASK\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BookDownTask entity) {
        // Statements are cached and reused for many entities. Clearing first means a null bookId
        // goes in as SQL NULL rather than the previous entity's id, and the NOT NULL key then
        // rejects the row.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BookDownTask entity) {
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain select,
        // while with offset 3 the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookDownTask readEntity(Cursor cursor, int offset) {
        // The constructor receives the single column directly, and a SQL NULL becomes a null
        // bookId.
        BookDownTask entity = new BookDownTask( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // bookId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookDownTask entity, int offset) {
        // Refills an existing instance in place from the same column position the constructor path
        // reads.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public final String updateKeyAfterInsert(BookDownTask entity, long rowId) {
        // The text key is already set on the entity, so rowId is ignored and bookId is returned
        // for the identity scope.
        return entity.getBookId();
    }

    @Override
    public String getKey(BookDownTask entity) {
        if (entity != null) {
            // A null entity yields a null key instead of a failure.
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookDownTask entity) {
        return entity.getBookId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Every column has a setter on the entity, which the three-argument readEntity depends on.
        return true;
    }

}
