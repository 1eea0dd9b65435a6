package com.fm.kanya.homeevent;

/** A home list scrolled: type, name, channel index and first visible position. */
public class ScrollPositionEvent {
    public int type;
    public String name;
    public int index;
    public int position;

    public ScrollPositionEvent(int type, String name, int index, int position) {
        this.type = type;
        this.name = name;
        this.index = index;
        this.position = position;
    }
}
