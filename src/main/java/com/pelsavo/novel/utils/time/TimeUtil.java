package com.pelsavo.novel.utils.time;

/** Time texts. */
public class TimeUtil {
    /** Seconds as m:ss, or h:mm:ss from an hour on (e.g. 75 gives 1:15). */
    public static String secondToDate(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }
}
