package com.fm.kanya.sdklog;

import com.fm.kanya.log.LogCollector;

/**
 * The SDK's own logger (tag "SdkLog"); the crash handler writes through it.
 */
public class Logger extends LogCollector {

    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    @Override
    public String getTag() {
        return "SdkLog";
    }
}
