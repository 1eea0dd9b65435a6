package com.fm.kanya.core;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.PrefsStore;

/**
 * The SIM serial seen at the last Unicom pre-fetch.
 */
public class SimSerialCache {

    public static String getSavedSerial() {
        return new PrefsStore(AppContext.getContext()).getString("simSerial", null);
    }

    public static void saveSerial(String serial) {
        new PrefsStore(AppContext.getContext()).putString("simSerial", serial);
    }
}
