package com.fm.kanya.tabevent;

/** Reset the state of the main tab of the given index. */
public class TabResetEvent {
    public int index;

    public TabResetEvent(int index) {
        this.index = index;
    }
}
