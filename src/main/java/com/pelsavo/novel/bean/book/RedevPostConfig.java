package com.pelsavo.novel.bean.book;

/** What a red-envelope dialog reports back: its source, good type, type and envelope id. */
public class RedevPostConfig {
    public String from;
    public String goodType;
    public String type;
    public String redbagId;

    public RedevPostConfig(String from, String goodType, String type, String redbagId) {
        this.from = from;
        this.goodType = goodType;
        this.type = type;
        this.redbagId = redbagId;
    }
}
