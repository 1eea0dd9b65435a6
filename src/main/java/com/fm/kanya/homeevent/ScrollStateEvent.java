package com.fm.kanya.homeevent;

/** The scroll state of a home list (1 = scrolling). */
public class ScrollStateEvent {
    public int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }
}
