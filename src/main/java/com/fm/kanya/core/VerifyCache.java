package com.fm.kanya.core;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.handler.PrefsStore;

/**
 * Keeps the encrypted stats list whose upload failed, and whether a verify step has succeeded.
 */
public class VerifyCache {

    public static void saveLogList(String list) {
        PrefsStore store = new PrefsStore(AppContext.getContext());
        if (list == null) {
            store.remove("logList");
        } else {
            store.putString("logList", list);
        }
    }

    public static void setVerifySucceeded(boolean succeeded) {
        new PrefsStore(AppContext.getContext()).putString("preResult", succeeded ? "1" : "0");
    }
}
