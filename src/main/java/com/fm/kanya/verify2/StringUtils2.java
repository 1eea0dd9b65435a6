package com.fm.kanya.verify2;

import com.fm.kanya.app.AppContext;

/**
 * A string resource by id, "" for id 0.
 */
public class StringUtils2 {

    public static String getString(int resId) {
        return resId == 0 ? "" : AppContext.getContext().getString(resId);
    }
}
