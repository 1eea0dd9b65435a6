/*
 * Holds only the id of a book to download; the no-argument constructor leaves it null until
 * setBookId is called.
 */
package com.pelsavo.novel.bean.book;

/** A whole-book download (BOOK_DOWN_TASK), one per book. */
public class BookDownTask {
    private String bookId;

    public BookDownTask() {
    }

    public BookDownTask(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
