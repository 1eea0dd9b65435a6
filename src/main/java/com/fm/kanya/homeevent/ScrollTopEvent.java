package com.fm.kanya.homeevent;

/** A home list left its top (2) or came back to it (1). */
public class ScrollTopEvent {
    public int type;

    public ScrollTopEvent(int type) {
        this.type = type;
    }
}
