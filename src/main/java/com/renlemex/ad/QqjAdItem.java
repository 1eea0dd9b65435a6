package com.renlemex.ad;

/**
 * One ad slot as the ad config names it (platform and code id), plus the info of the ad loaded
 * into it.
 */
public class QqjAdItem {
    public String platform;
    public String codeId;
    public int adLevel;
    public String position;
    public int adType;
    /** Set by the provider on load: the ad title ("my") or the network's request id. */
    public String flag;
    public String advertiserId;
    public String planId;
    public String contentId;

    public QqjAdItem(String platform, String codeId, int adLevel, String position, int adType) {
        this.platform = platform;
        this.codeId = codeId;
        this.adLevel = adLevel;
        this.position = position;
        this.adType = adType;
    }
}
