package com.pelsavo.novel.utils.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Today's reading time; it starts again at 0 on a new day. */
public class BookTimeSaveUtils {
    private static final BookTimeSaveUtils instance = new BookTimeSaveUtils();
    private String day = "";
    /** Seconds read today. */
    public long todayReadTime;

    public static BookTimeSaveUtils getInstance() {
        return instance;
    }

    /** Starts a new day's count when the date has changed since the last check. */
    public synchronized void checkDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (!today.equals(day)) {
            day = today;
            todayReadTime = 0;
        }
    }
}
