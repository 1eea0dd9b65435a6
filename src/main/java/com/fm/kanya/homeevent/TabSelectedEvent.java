package com.fm.kanya.homeevent;

/** The home tab of the given number was selected. */
public class TabSelectedEvent {
    public int tab;

    public TabSelectedEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
