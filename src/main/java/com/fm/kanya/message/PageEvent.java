package com.fm.kanya.message;

/** A reader page action (3 = the page was tapped). */
public class PageEvent {
    public int type;

    public PageEvent(int type) {
        this.type = type;
    }
}
