package com.pelsavo.novel.bean.book;

/** An author: name, avatar, description and number of books. */
public class AuthorBean {
    private String author;
    private String avatar;
    private String desc;
    private int total;

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getTotal() {
        return total;
    }
}
