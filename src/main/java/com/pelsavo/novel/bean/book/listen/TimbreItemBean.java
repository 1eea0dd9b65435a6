package com.pelsavo.novel.bean.book.listen;

/** One voice a book can be read in (audio/getVoicePeople). */
public class TimbreItemBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
