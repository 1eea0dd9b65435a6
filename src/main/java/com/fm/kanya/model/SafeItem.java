package com.fm.kanya.model;

/** An account-safety row. type: 1 gap, 3 bound phone (value is the masked phone, "" when none). */
public class SafeItem {
    public int type;
    public String title = "";
    public String value = "";

    public SafeItem(int type, int unused1, int unused2) {
        this.type = type;
    }

    public SafeItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }
}
