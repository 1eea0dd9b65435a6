package com.fm.kanya.homeevent;

/** A home list finished loading: type and count. */
public class DataLoadedEvent {
    public int type;
    public int count;

    public DataLoadedEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
