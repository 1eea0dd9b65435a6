package com.fm.kanya.tabevent;

/** Show the refresh state of the main tab of the given index. */
public class TabRefreshEvent {
    public int index;

    public TabRefreshEvent(int index) {
        this.index = index;
    }
}
