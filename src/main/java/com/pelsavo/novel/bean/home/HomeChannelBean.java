package com.pelsavo.novel.bean.home;

/** A channel (home/category tab) or preference tag: its name val, and whether the user picked it. */
public class HomeChannelBean {
    private String val;
    private boolean iselectTag;

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public boolean isIselectTag() {
        return iselectTag;
    }

    public void setIselectTag(boolean iselectTag) {
        this.iselectTag = iselectTag;
    }
}
