/*
 * A plain holder for a chapter's book id, number and title, with getters and setters over the
 * public fields, so both ways read and write the same values.
 */
package com.pelsavo.novel.pagereader.view;

/** A chapter of the catalogue as the reader uses it. */
public class TxtChapter {
    public String bookId;
    public int chapter_num;
    public String title;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
