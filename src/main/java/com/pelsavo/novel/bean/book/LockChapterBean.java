/*
 * Pairs a book id with one chapter number and nothing else; the no-argument constructor leaves the
 * id null and the number zero until the setters run.
 */
package com.pelsavo.novel.bean.book;

/** A book's unlocked chapter mark (LOCK_CHAPTER_BEAN): one row per book. */
public class LockChapterBean {
    private String bookId;
    private int chapternum;

    public LockChapterBean() {
    }

    public LockChapterBean(String bookId, int chapternum) {
        this.bookId = bookId;
        this.chapternum = chapternum;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapternum() {
        return chapternum;
    }

    public void setChapternum(int chapternum) {
        this.chapternum = chapternum;
    }
}
