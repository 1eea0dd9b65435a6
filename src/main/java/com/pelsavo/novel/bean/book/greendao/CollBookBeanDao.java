/*
 * Maps CollBookBean objects to the COLL_BOOK_BEAN table, one row per book keyed by the text _id.
 * The Properties ordinals, the column order in createTable, the bind indexes and the cursor
 * positions all follow one sequence: ordinal n is bound at index n + 1 and read at offset + n.
 * bindValues writes an entity into a cached statement, and the two readEntity methods rebuild one
 * from a row. The first builds a new object through the 20-argument constructor plus a setter; the
 * second refills a held instance through setters. Text fields may be null, while numeric and
 * boolean fields are always stored.
 */
package com.pelsavo.novel.bean.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.pelsavo.novel.bean.book.CollBookBean;

/**
 * One row per book (_id), the reader's state with it; the chapters are in BOOK_CHAPTER_BEAN.
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only key property (fourth argument true). As an example of the mapping,
         * Update_time has ordinal 9, is bound at index 10 and is read at offset + 9.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Words = new Property(5, String.class, "words", false, "WORDS");
        public final static Property Score = new Property(6, String.class, "score", false, "SCORE");
        public final static Property Status_text = new Property(7, String.class, "status_text", false, "STATUS_TEXT");
        public final static Property Chapter_count = new Property(8, String.class, "chapter_count", false, "CHAPTER_COUNT");
        /**
         * A Java long kept in an INTEGER NOT NULL column, so it is bound and read with no null
         * check.
         */
        public final static Property Update_time = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Looking_num = new Property(10, String.class, "looking_num", false, "LOOKING_NUM");
        /**
         * This and the other int properties are always written, so an int field the entity never
         * set is stored as Java's default 0.
         */
        public final static Property Is_bookrack = new Property(11, int.class, "is_bookrack", false, "IS_BOOKRACK");
        public final static Property Tags = new Property(12, String.class, "tags", false, "TAGS");
        public final static Property Read_chapter = new Property(13, int.class, "read_chapter", false, "READ_CHAPTER");
        public final static Property Read_words = new Property(14, String.class, "read_words", false, "READ_WORDS");
        public final static Property LastChapter = new Property(15, String.class, "lastChapter", false, "LAST_CHAPTER");
        /**
         * Held and stored as text like the other counters and sizes here, not as a number, so
         * SQLite will not sort or compare it numerically.
         */
        public final static Property HanveReadNumber = new Property(16, String.class, "hanveReadNumber", false, "HANVE_READ_NUMBER");
        public final static Property Openread = new Property(17, int.class, "openread", false, "OPENREAD");
        public final static Property LastRead = new Property(18, long.class, "lastRead", false, "LAST_READ");
        public final static Property Shelfstate = new Property(19, int.class, "shelfstate", false, "SHELFSTATE");
        /**
         * A boolean kept as INTEGER: bindValues writes 1 for true and 0 for false, and readEntity
         * treats any nonzero value as true.
         */
        public final static Property IsLocal = new Property(20, boolean.class, "isLocal", false, "IS_LOCAL");
    }


    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }

    public CollBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT columns are nullable and INTEGER columns are NOT NULL, which matches where
        // bindValues and readEntity check for null. The column order must follow the property
        // ordinals, because binding and reading both go by position.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" +
                "\"_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"INTRO\" TEXT," + // 3: intro
                "\"COVER\" TEXT," + // 4: cover
                "\"WORDS\" TEXT," + // 5: words
                "\"SCORE\" TEXT," + // 6: score
                "\"STATUS_TEXT\" TEXT," + // 7: status_text
                "\"CHAPTER_COUNT\" TEXT," + // 8: chapter_count
                "\"UPDATE_TIME\" INTEGER NOT NULL," + // 9: update_time
                "\"LOOKING_NUM\" TEXT," + // 10: looking_num
                "\"IS_BOOKRACK\" INTEGER NOT NULL," + // 11: is_bookrack
                "\"TAGS\" TEXT," + // 12: tags
                "\"READ_CHAPTER\" INTEGER NOT NULL," + // 13: read_chapter
                "\"READ_WORDS\" TEXT," + // 14: read_words
                "\"LAST_CHAPTER\" TEXT," + // 15: lastChapter
                "\"HANVE_READ_NUMBER\" TEXT," + // 16: hanveReadNumber
                "\"OPENREAD\" INTEGER NOT NULL," + // 17: openread
                "\"LAST_READ\" INTEGER NOT NULL," + // 18: lastRead
                "\"SHELFSTATE\" INTEGER NOT NULL," + // 19: shelfstate
                "\"IS_LOCAL\" INTEGER NOT NULL );"); // 20: isLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // The statement is reused for each entity. Clearing it makes every String skipped below as
        // null go in as SQL NULL rather than a value left from the last entity bound.
        stmt.clearBindings();

        // A null _id leaves index 1 NULL, which the NOT NULL primary key rejects on insert.
        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(6, words);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(7, score);
        }

        String status_text = entity.getStatus_text();
        if (status_text != null) {
            stmt.bindString(8, status_text);
        }

        String chapter_count = entity.getChapter_count();
        if (chapter_count != null) {
            stmt.bindString(9, chapter_count);
        }
        // Primitive fields cannot be null, so they are bound unconditionally; update_time is
        // ordinal 9, hence index 10.
        stmt.bindLong(10, entity.getUpdate_time());

        String looking_num = entity.getLooking_num();
        if (looking_num != null) {
            stmt.bindString(11, looking_num);
        }
        stmt.bindLong(12, entity.getIs_bookrack());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(13, tags);
        }
        // read_chapter is ordinal 13, so it is bound at index 14, between the tags text at 13 and
        // read_words at 15.
        stmt.bindLong(14, entity.getRead_chapter());

        String read_words = entity.getRead_words();
        if (read_words != null) {
            stmt.bindString(15, read_words);
        }

        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(16, lastChapter);
        }

        String hanveReadNumber = entity.getHanveReadNumber();
        if (hanveReadNumber != null) {
            stmt.bindString(17, hanveReadNumber);
        }
        // The last four values, including isLocal, fill indexes 18 to 21 whatever the entity
        // holds.
        stmt.bindLong(18, entity.getOpenread());
        stmt.bindLong(19, entity.getLastRead());
        stmt.bindLong(20, entity.getShelfstate());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(21, entity.getIsLocal() ? 1L : 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        // Binds exactly as the DatabaseStatement overload above does, but for the platform
        // SQLiteStatement. When a column is added or moved, both overloads must change together.
        stmt.clearBindings();

        String _id = entity.get_id();
        if (_id != null) {
            stmt.bindString(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String words = entity.getWords();
        if (words != null) {
            stmt.bindString(6, words);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(7, score);
        }

        String status_text = entity.getStatus_text();
        if (status_text != null) {
            stmt.bindString(8, status_text);
        }

        String chapter_count = entity.getChapter_count();
        if (chapter_count != null) {
            stmt.bindString(9, chapter_count);
        }
        stmt.bindLong(10, entity.getUpdate_time());

        String looking_num = entity.getLooking_num();
        if (looking_num != null) {
            stmt.bindString(11, looking_num);
        }
        stmt.bindLong(12, entity.getIs_bookrack());

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(13, tags);
        }
        stmt.bindLong(14, entity.getRead_chapter());

        String read_words = entity.getRead_words();
        if (read_words != null) {
            stmt.bindString(15, read_words);
        }

        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(16, lastChapter);
        }

        String hanveReadNumber = entity.getHanveReadNumber();
        if (hanveReadNumber != null) {
            stmt.bindString(17, hanveReadNumber);
        }
        stmt.bindLong(18, entity.getOpenread());
        stmt.bindLong(19, entity.getLastRead());
        stmt.bindLong(20, entity.getShelfstate());
        stmt.bindLong(21, entity.getIsLocal() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can check its identity scope by _id before
        // building a full object.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        // The constructor takes ordinals 0 to 19 in order. Each TEXT column is checked with isNull
        // so SQL NULL becomes a null String, while INTEGER columns are read directly because the
        // schema makes them NOT NULL.
        CollBookBean entity = new CollBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // words
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // score
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status_text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapter_count
            cursor.getLong(offset + 9), // update_time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // looking_num
            cursor.getInt(offset + 11), // is_bookrack
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tags
            cursor.getInt(offset + 13), // read_chapter
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // read_words
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastChapter
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hanveReadNumber
            cursor.getInt(offset + 17), // openread
            cursor.getLong(offset + 18), // lastRead
            cursor.getInt(offset + 19) // shelfstate
        );
        // isLocal is not a constructor argument, so it is set afterwards: a stored 1 reads as true
        // and 0 as false.
        entity.setIsLocal(cursor.getShort(offset + 20) != 0);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // Refills an existing instance in place, so any object already holding it sees the stored
        // values. It must read the same positions as the constructor path above, column 20
        // included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScore(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus_text(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter_count(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdate_time(cursor.getLong(offset + 9));
        entity.setLooking_num(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_bookrack(cursor.getInt(offset + 11));
        entity.setTags(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRead_chapter(cursor.getInt(offset + 13));
        entity.setRead_words(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastChapter(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHanveReadNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOpenread(cursor.getInt(offset + 17));
        entity.setLastRead(cursor.getLong(offset + 18));
        entity.setShelfstate(cursor.getInt(offset + 19));
        // Uses the same nonzero test as the constructor path, so both ways of reading agree on
        // isLocal.
        entity.setIsLocal(cursor.getShort(offset + 20) != 0);
    }

    @Override
    public final String updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // The key is the entity's own _id string, so the SQLite rowId is not used.
        return entity.get_id();
    }

    @Override
    public String getKey(CollBookBean entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // An entity whose _id is null counts as having no key, so it cannot be matched to a stored
        // row.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Every column has a setter, which the three-argument readEntity relies on.
        return true;
    }

}
