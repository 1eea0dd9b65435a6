package com.fm.kanya.event;

/** A reader state change (type) with a value, e.g. the page position. */
public class ReadEvent {
    public int type;
    public int value;

    public ReadEvent(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
