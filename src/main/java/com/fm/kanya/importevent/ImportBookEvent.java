package com.fm.kanya.importevent;

/** Import the book file at the path in data. */
public class ImportBookEvent {
    public String data;

    public ImportBookEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
