package com.pelsavo.novel.bean.book;

/** A chapter's text read back from its cache file. */
public class ChapterInfoBean {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
