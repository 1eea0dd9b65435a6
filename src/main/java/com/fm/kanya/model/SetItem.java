package com.fm.kanya.model;

/**
 * A settings row. type: 1 clear cache, 2 rate, 3 user agreement, 4 privacy, 5 about/update check,
 * 6 log out, 7 divider, 8 account safety, 9 cancel account, 10 ID, 11 basic info, 12 push.
 */
public class SetItem {
    public int type;
    public String title = "";
    public String value = "";

    public SetItem(int type) {
        this.type = type;
    }

    public SetItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }
}
