package com.fm.kanya.homeevent;

/** Item height for the rank (1) or class (2) rows, or 3 = undo the last page step. */
public class HeightChangeEvent {
    public int type;
    public int height;

    public HeightChangeEvent(int type, int height) {
        this.type = type;
        this.height = height;
    }
}
