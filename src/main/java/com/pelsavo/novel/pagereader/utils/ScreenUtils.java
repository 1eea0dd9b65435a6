package com.pelsavo.novel.pagereader.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenUtils {

    /** dp to px with the screen's density. */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
}
