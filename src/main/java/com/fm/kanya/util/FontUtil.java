package com.fm.kanya.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** The typeface of amounts (gold, cash): bold. */
public class FontUtil {
    public static void setTypeface(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
