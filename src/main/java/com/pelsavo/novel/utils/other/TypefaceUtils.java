package com.pelsavo.novel.utils.other;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** Typefaces of the app's figures and titles. */
public class TypefaceUtils {
    /** Figures (scores, counts) in the condensed bold face. */
    public static void setTextTtf(Context context, TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
    }

    /** Section titles in the bold face. */
    public static void setTitleTtf(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
