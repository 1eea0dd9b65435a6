/*
 * Keeps the server's book description and the reader's local state in one mutable bean. The twenty
 * values of the full constructor are the persisted ones, while isLocal and the transient fields
 * are set afterwards through setters. Every field has a plain getter and setter with no checks, so
 * callers must keep values such as shelfstate, openread and read_chapter consistent themselves.
 */
package com.pelsavo.novel.bean.book;

import java.util.List;

/**
 * A book as the server describes it (read/intro) and as the COLL_BOOK_BEAN table keeps it, with the
 * reader's own state: shelf state, reading progress and the history marks (openread 2/3, lastRead).
 */
public class CollBookBean {
    private String _id;
    private String name;
    private String author;
    private String intro;
    private String cover;
    private String words;
    private String score;
    private String status_text;
    /**
     * Kept as a string, so a caller must parse it before comparing it with the int read_chapter.
     */
    private String chapter_count;
    private long update_time;
    private String looking_num;
    private int is_bookrack;
    private String tags;
    /**
     * An int, unlike the string read_words beside it; zero until set.
     */
    private int read_chapter;
    private String read_words;
    private String lastChapter;
    private String hanveReadNumber;
    /**
     * Zero by default, which is neither of the history marks 2 or 3.
     */
    private int openread;
    /**
     * A long that stays zero until set, so zero means the bean carries no read time.
     */
    private long lastRead;
    /**
     * UserCollBookbean also has a shelfstate, and nothing in this class keeps the two values in
     * step.
     */
    private int shelfstate;
    /** An imported local txt book: its chapters are stored here, not on the server. */
    private boolean isLocal;
    /** Not a column: selection in a manage list (1 = not selected, 2 = selected). */
    private transient int selecttype;
    /** Not a column: new chapters since the last look, shown on the shelf. */
    private transient int msgcount;
    /** Not a column: the chapters are kept in BOOK_CHAPTER_BEAN. */
    private transient List<BookChapterBean> bookChapters;
    /** Not a column: the page of read_chapter the reader was on. */
    private transient int pageposi;

    /**
     * Leaves every field at its default (null, zero or false), for code that fills the bean
     * through the setters.
     */
    public CollBookBean() {
    }

    /**
     * Takes the twenty persisted values in declaration order. isLocal is not a parameter, so a
     * bean built here starts with isLocal false and every transient field at zero or null until
     * its setter runs.
     */
    public CollBookBean(String _id, String name, String author, String intro, String cover, String words,
                        String score, String status_text, String chapter_count, long update_time,
                        String looking_num, int is_bookrack, String tags, int read_chapter, String read_words,
                        String lastChapter, String hanveReadNumber, int openread, long lastRead, int shelfstate) {
        this._id = _id;
        this.name = name;
        this.author = author;
        this.intro = intro;
        this.cover = cover;
        this.words = words;
        this.score = score;
        this.status_text = status_text;
        this.chapter_count = chapter_count;
        this.update_time = update_time;
        this.looking_num = looking_num;
        this.is_bookrack = is_bookrack;
        this.tags = tags;
        this.read_chapter = read_chapter;
        this.read_words = read_words;
        this.lastChapter = lastChapter;
        this.hanveReadNumber = hanveReadNumber;
        this.openread = openread;
        this.lastRead = lastRead;
        this.shelfstate = shelfstate;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getLooking_num() {
        return looking_num;
    }

    public void setLooking_num(String looking_num) {
        this.looking_num = looking_num;
    }

    public int getIs_bookrack() {
        return is_bookrack;
    }

    public void setIs_bookrack(int is_bookrack) {
        this.is_bookrack = is_bookrack;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getRead_chapter() {
        return read_chapter;
    }

    public void setRead_chapter(int read_chapter) {
        this.read_chapter = read_chapter;
    }

    public String getRead_words() {
        return read_words;
    }

    public void setRead_words(String read_words) {
        this.read_words = read_words;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getHanveReadNumber() {
        return hanveReadNumber;
    }

    public void setHanveReadNumber(String hanveReadNumber) {
        this.hanveReadNumber = hanveReadNumber;
    }

    public int getOpenread() {
        return openread;
    }

    public void setOpenread(int openread) {
        this.openread = openread;
    }

    public long getLastRead() {
        return lastRead;
    }

    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public int getShelfstate() {
        return shelfstate;
    }

    public void setShelfstate(int shelfstate) {
        this.shelfstate = shelfstate;
    }

    public int getSelecttype() {
        return selecttype;
    }

    /**
     * Accepts any int; the 1/2 meaning is not checked.
     */
    public void setSelecttype(int selecttype) {
        this.selecttype = selecttype;
    }

    public int getMsgcount() {
        return msgcount;
    }

    /**
     * Not clamped, so a negative count is stored as given.
     */
    public void setMsgcount(int msgcount) {
        this.msgcount = msgcount;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getBookChapters.
     */
    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }

    public int getPageposi() {
        return pageposi;
    }

    public void setPageposi(int pageposi) {
        this.pageposi = pageposi;
    }

    /**
     * Returns false for any bean built by either constructor until setIsLocal(true) is called.
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
