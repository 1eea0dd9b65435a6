package com.fm.kanya.topbg;

/** The top background of a home tab: type 1 = image url ready, 2 = refresh state changed. */
public class ChangeTopBgEvent {
    public int type;
    public int tab;
    public String url;
    public int pendingRefresh;

    public ChangeTopBgEvent(int type, int tab, String url, int pendingRefresh) {
        this.type = type;
        this.tab = tab;
        this.url = url;
        this.pendingRefresh = pendingRefresh;
    }
}
