package com.pelsavo.novel.bean.adver;

import android.view.View;

/**
 * One loaded feed ad of a list: its view and the slot it came from.
 */
public class DrawAdBean {
    private String title;
    private int type;
    private View view;

    public DrawAdBean(String title, int type, View view) {
        this.title = title;
        this.type = type;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }
}
