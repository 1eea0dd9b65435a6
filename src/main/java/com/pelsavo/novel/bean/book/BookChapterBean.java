/*
 * Carries one chapter's id, owning book, number, title, word count and url. BookChapterBeanDao
 * reads and writes these six fields as the columns of its table, with getId as the primary key.
 */
package com.pelsavo.novel.bean.book;

/**
 * One chapter of a book's directory (read/chapterDir); kept in BOOK_CHAPTER_BEAN with the id
 * bookId + chapter_num.
 */
public class BookChapterBean {
    private String id;
    private String bookId;
    private int chapter_num;
    private String title;
    private int words;
    private String url;

    /**
     * Leaves every field at its default, for code that fills the bean through the setters.
     */
    public BookChapterBean() {
    }

    /**
     * Takes the fields in the same order as the table columns, which is how
     * BookChapterBeanDao.readEntity builds a bean from a cursor row.
     */
    public BookChapterBean(String id, String bookId, int chapter_num, String title, int words, String url) {
        this.id = id;
        this.bookId = bookId;
        this.chapter_num = chapter_num;
        this.title = title;
        this.words = words;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
