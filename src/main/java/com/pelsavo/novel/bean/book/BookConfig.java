package com.pelsavo.novel.bean.book;

import java.io.Serializable;

/**
 * Where a book was opened from (type, list position) and its reading task (time, gold); handed to
 * the book details and reader screens as the "configbean" extra or as "json".
 */
public class BookConfig implements Serializable {
    private String bookId;
    private int type;
    private String position;
    private String tasktime;
    private String gold;

    public String getBookId() {
        return bookId;
    }

    public int getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getTasktime() {
        return tasktime;
    }

    public String getGold() {
        return gold;
    }

    public static class Builder {
        private final BookConfig config = new BookConfig();

        public Builder setBookId(String bookId) {
            config.bookId = bookId;
            return this;
        }

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setPosition(String position) {
            config.position = position;
            return this;
        }

        public BookConfig build() {
            return config;
        }
    }
}
