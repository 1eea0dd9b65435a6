package com.fm.kanya.util;

/**
 * Ad state of the app between foreground and background: 0 idle, 2 gone to the background (with
 * the time), 3 left for an ad (a video or a click), so coming back shows no splash ad; plus the
 * count of feed loads and ad shows of this run.
 */
public class AdStatManager {
    private static final AdStatManager INSTANCE = new AdStatManager();
    private int state;
    private long backgroundTime;
    private int loadCount;
    private int showCount;

    public static AdStatManager getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void resetState() {
        state = 0;
    }

    public void setBackgroundTime(long time) {
        backgroundTime = time;
    }

    public void skipNextSplashAd() {
        state = 3;
    }

    public void recordLoad() {
        loadCount++;
    }

    public void onAdShown() {
        showCount++;
    }

    /**
     * Back in the foreground: the background mark is spent.
     */
    public void reportResume() {
        if (state == 2) {
            state = 0;
        }
    }

    /**
     * At app start: the state of an earlier run does not carry over.
     */
    public void report() {
        state = 0;
        loadCount = 0;
        showCount = 0;
    }
}
