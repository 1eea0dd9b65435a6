package com.fm.kanya.event;

/** The class-type pager of the home list moved to page. */
public class ClassTypeChangeEvent {
    public int page;

    public ClassTypeChangeEvent(int page) {
        this.page = page;
    }
}
