package com.fm.kanya.event;

/** Main-page command: a type below the tab count selects that tab; 9 and 10 are commands, and the shelf reads 2, 3 and 7. */
public class MainEvent {
    public int type;

    public MainEvent() {
    }

    public MainEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
