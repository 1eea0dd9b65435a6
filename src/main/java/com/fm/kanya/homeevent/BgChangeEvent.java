package com.fm.kanya.homeevent;

/** The home header background changed (type 1) for the tab index. */
public class BgChangeEvent {
    public int type;
    public int index;

    public BgChangeEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }
}
