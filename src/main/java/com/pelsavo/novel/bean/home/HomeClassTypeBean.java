package com.pelsavo.novel.bean.home;

/** A book set or rank type: id (set id), name/title shown on its tab, url of its rank list. */
public class HomeClassTypeBean {
    private String id;
    private String name;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
