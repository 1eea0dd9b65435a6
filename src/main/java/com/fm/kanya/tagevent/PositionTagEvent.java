package com.fm.kanya.tagevent;

/** Which main tab shows the tag mark. */
public class PositionTagEvent {
    public int tag;

    public PositionTagEvent(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
