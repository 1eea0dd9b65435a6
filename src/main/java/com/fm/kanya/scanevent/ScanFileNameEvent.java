package com.fm.kanya.scanevent;

/** The file the scan is looking at. */
public class ScanFileNameEvent {
    public String name;

    public ScanFileNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
