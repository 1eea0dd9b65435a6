/*
 * Maps ListenAudioBean objects to LISTEN_AUDIO_BEAN, keyed by the text _id. Each row also stores a
 * title, book id, timbre id, chapter number, audio URL, size, a long value and three int state
 * fields. Property ordinals, the column order in createTable, the bind indexes and the cursor
 * positions follow one sequence: ordinal n is bound at index n + 1 and read at offset + n. The
 * base class drives bindValues for inserts and updates. It drives readKey and the two readEntity
 * methods for loads and refreshes, and getKey for the session's identity scope.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;

/**
 * One row per chapter audio and voice (_id = book id + chapter number + timbre id).
 */
public class ListenAudioBeanDao extends AbstractDao<ListenAudioBean, String> {

    public static final String TABLENAME = "LISTEN_AUDIO_BEAN";

    /**
     * Properties of entity ListenAudioBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only key property. As an example of the mapping, Chapter_num has ordinal 4,
         * is bound at index 5 and is read at offset + 4.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * BookId and Timbre_id are ordinary TEXT columns with no key, index or uniqueness
         * constraint in createTable.
         */
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property Timbre_id = new Property(3, String.class, "timbre_id", false, "TIMBRE_ID");
        public final static Property Chapter_num = new Property(4, int.class, "chapter_num", false, "CHAPTER_NUM");
        public final static Property Audio_url = new Property(5, String.class, "audio_url", false, "AUDIO_URL");
        /**
         * Size is held as a String, so it is stored as TEXT and may be null, unlike the numeric
         * columns after it.
         */
        public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
        /**
         * Longtime is a Java long in an INTEGER NOT NULL column. It is always bound and read
         * without a null check, like the int properties.
         */
        public final static Property Longtime = new Property(7, long.class, "longtime", false, "LONGTIME");
        public final static Property Downstate = new Property(8, int.class, "downstate", false, "DOWNSTATE");
        public final static Property DownPross = new Property(9, int.class, "downPross", false, "DOWN_PROSS");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    }


    public ListenAudioBeanDao(DaoConfig config) {
        super(config);
    }

    public ListenAudioBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, which bindValues and readEntity depend on because
        // they work by position. Nullable TEXT columns match the String properties, and INTEGER
        // NOT NULL columns match the primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTEN_AUDIO_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: _id
                "\"TITLE\" TEXT," + // 1: title
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"TIMBRE_ID\" TEXT," + // 3: timbre_id
                "\"CHAPTER_NUM\" INTEGER NOT NULL," + // 4: chapter_num
                "\"AUDIO_URL\" TEXT," + // 5: audio_url
                "\"SIZE\" TEXT," + // 6: size
                "\"LONGTIME\" INTEGER NOT NULL," + // 7: longtime
                "\"DOWNSTATE\" INTEGER NOT NULL," + // 8: downstate
                "\"DOWN_PROSS\" INTEGER NOT NULL," + // 9: downPross
                "\"STATUS\" INTEGER NOT NULL );"); // 10: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTEN_AUDIO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ListenAudioBean entity) {
        // The statement is reused across entities. Clearing makes every skipped null String go in
        // as SQL NULL instead of an earlier entity's value.
        stmt.clearBindings();

        // A null _id leaves index 1 NULL, and the NOT NULL primary key then rejects the insert.
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }

        String timbre_id = entity.getTimbre_id();
        if (timbre_id != null) {
            stmt.bindString(4, timbre_id);
        }
        // chapter_num is an int and has no null case, so it is bound every time at index 5.
        stmt.bindLong(5, entity.getChapter_num());

        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(6, audio_url);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
        // The four trailing primitives fill indexes 8 to 11 unconditionally, so an unset field is
        // written as 0.
        stmt.bindLong(8, entity.getLongtime());
        stmt.bindLong(9, entity.getDownstate());
        stmt.bindLong(10, entity.getDownPross());
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ListenAudioBean entity) {
        // Mirrors the DatabaseStatement overload above for the platform SQLiteStatement. When a
        // column changes, both overloads must be edited together.
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }

        String timbre_id = entity.getTimbre_id();
        if (timbre_id != null) {
            stmt.bindString(4, timbre_id);
        }
        stmt.bindLong(5, entity.getChapter_num());

        String audio_url = entity.getAudio_url();
        if (audio_url != null) {
            stmt.bindString(6, audio_url);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(7, size);
        }
        stmt.bindLong(8, entity.getLongtime());
        stmt.bindLong(9, entity.getDownstate());
        stmt.bindLong(10, entity.getDownPross());
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key, so the base class can look up its identity scope by _id before
        // building a whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ListenAudioBean readEntity(Cursor cursor, int offset) {
        // Unlike CollBookBean, all eleven columns go through the constructor, so its parameter
        // order must match the ordinals exactly. TEXT columns are checked with isNull, and INTEGER
        // ones are read directly.
        ListenAudioBean entity = new ListenAudioBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timbre_id
            cursor.getInt(offset + 4), // chapter_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audio_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
            cursor.getLong(offset + 7), // longtime
            cursor.getInt(offset + 8), // downstate
            cursor.getInt(offset + 9), // downPross
            cursor.getInt(offset + 10) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ListenAudioBean entity, int offset) {
        // Refills an existing instance in place through setters, reading the same positions as the
        // constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimbre_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_num(cursor.getInt(offset + 4));
        entity.setAudio_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongtime(cursor.getLong(offset + 7));
        entity.setDownstate(cursor.getInt(offset + 8));
        entity.setDownPross(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
    }

    @Override
    public final String updateKeyAfterInsert(ListenAudioBean entity, long rowId) {
        // The key is the entity's own _id string, so the SQLite rowId is ignored.
        return entity.get_id();
    }

    @Override
    public String getKey(ListenAudioBean entity) {
        if (entity != null) {
            // A null entity yields a null key instead of failing.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListenAudioBean entity) {
        // An entity with a null _id is treated as having no key, so it cannot be matched to a
        // stored row.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Every column has a setter, which the three-argument readEntity relies on.
        return true;
    }

}
