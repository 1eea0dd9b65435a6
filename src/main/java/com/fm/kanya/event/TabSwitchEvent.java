package com.fm.kanya.event;

/** A home page became current (type 2) or asks its list to scroll to the top (type 3). */
public class TabSwitchEvent {
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
