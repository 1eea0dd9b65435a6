package com.pelsavo.novel.pagereader.utils;

/**
 * Counts text pages since the last in-read ad page; the reader puts an ad page (type 1) after
 * every AD_INTERVAL text pages while in-read ads are on. reSetAdcount starts over for a chapter
 * loaded from scratch.
 */
public class AdPageUtils {
    public static final int AD_INTERVAL = 5;
    private static final AdPageUtils INSTANCE = new AdPageUtils();
    private int adCount;

    public static AdPageUtils getInstance() {
        return INSTANCE;
    }

    public void reSetAdcount() {
        adCount = 0;
    }

    /** Counts one text page; true when an ad page is due after it. */
    public boolean countPage() {
        if (++adCount >= AD_INTERVAL) {
            adCount = 0;
            return true;
        }
        return false;
    }
}
