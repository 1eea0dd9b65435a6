package com.fm.kanya.model;

/** A basic-info row. type: 1 avatar (value is its URL), 2 text. */
public class InfoItem {
    public int type;
    public String title;
    public String value;

    public InfoItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }
}
