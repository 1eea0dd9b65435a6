package com.fm.kanya.scanevent;

/** The state of a book import (1 = done). */
public class ImportStateEvent {
    public int state;

    public ImportStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
