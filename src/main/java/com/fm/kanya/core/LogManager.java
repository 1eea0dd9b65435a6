package com.fm.kanya.core;

import android.content.Context;

import com.fm.kanya.log.LogCollector;

/**
 * Starts log collection at app start: LogCollector's default printer writes to the app's log file,
 * and loading LogCollector installs the crash handler.
 */
public class LogManager {

    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        LogCollector.init(context);
    }
}
