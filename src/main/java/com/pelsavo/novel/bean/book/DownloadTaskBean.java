package com.pelsavo.novel.bean.book;

/** A chapter download task of a book (DOWNLOAD_TASK_BEAN), deleted with the book. */
public class DownloadTaskBean {
    private String bookId;

    public DownloadTaskBean() {
    }

    public DownloadTaskBean(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
