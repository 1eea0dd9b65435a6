package com.fm.kanya.event;

/** A change for the open book-details screen (type 1 = reload). */
public class BookDetailEvent {
    public int type;

    public BookDetailEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
