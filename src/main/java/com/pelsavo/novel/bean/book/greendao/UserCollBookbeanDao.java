/*
 * Stores UserCollBookbean shelf records for greenDAO in USER_COLL_BOOKBEAN, keyed by a string _id.
 * Each record also holds a user id, a book id and an int shelf state. createTable and dropTable
 * manage the schema. bindValues writes the four columns in slots 1 to 4, and readEntity reads them
 * back from cursor offsets 0 to 3, in the order fixed by the Properties indexes. The key comes
 * from the entity's own _id, never from the SQLite row id.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.UserCollBookbean;

public class UserCollBookbeanDao extends AbstractDao<UserCollBookbean, String> {

    public static final String TABLENAME = "USER_COLL_BOOKBEAN";

    /**
     * Properties of entity UserCollBookbean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the primary key at index 0; bind slot and cursor offset for each property are
         * index + 1 and offset + index.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        /**
         * UID and BOOK_ID are nullable TEXT columns, so null values round-trip as SQL NULL.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        /**
         * SHELFSTATE maps to a primitive int and is declared NOT NULL.
         */
        public final static Property Shelfstate = new Property(3, int.class, "shelfstate", false, "SHELFSTATE");
    }


    public UserCollBookbeanDao(DaoConfig config) {
        super(config);
    }

    public UserCollBookbeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns a repeated create into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_COLL_BOOKBEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "\"UID\" TEXT," + // 1: uid
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"SHELFSTATE\" INTEGER NOT NULL );"); // 3: shelfstate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_COLL_BOOKBEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserCollBookbean entity) {
        // Clearing first prevents values from a previously bound entity from leaking into slots
        // this entity leaves null.
        stmt.clearBindings();

        String _id = entity.get_id();
        // A null _id leaves slot 1 NULL, which the NOT NULL primary key rejects on insert.
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        // A null uid or bookId is simply left unbound, storing NULL, which these nullable columns
        // accept.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        // Shelf state is a primitive, so it is bound unconditionally.
        stmt.bindLong(4, entity.getShelfstate());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserCollBookbean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must stay in
        // step if columns change.
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getShelfstate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's start offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserCollBookbean readEntity(Cursor cursor, int offset) {
        // Each string column is null-checked so SQL NULL becomes Java null; the int column needs
        // no check because it is NOT NULL.
        UserCollBookbean entity = new UserCollBookbean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.getInt(offset + 3) // shelfstate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserCollBookbean entity, int offset) {
        // Overwrites every field of an existing entity with the row at offset, in the same column
        // order as the constructor version.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShelfstate(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(UserCollBookbean entity, long rowId) {
       // The string _id is the key, so the rowId from the insert is not used.
       return entity.get_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserCollBookbean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCollBookbean entity) {
        // Requires a non-null entity; a record counts as keyed only once _id is set.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true lets greenDAO issue updates for this entity.
        return true;
    }
    
}
