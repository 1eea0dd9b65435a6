package com.fm.kanya.event;

/** Reload the list of the given index. */
public class RefreshEvent {
    public int index;

    public RefreshEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
