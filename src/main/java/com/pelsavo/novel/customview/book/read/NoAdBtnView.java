package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The line under an in-read ad that tells the minutes without ads the user has left. */
public class NoAdBtnView extends TextView {
    public NoAdBtnView(Context context) {
        this(context, null);
    }

    public NoAdBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoAdTime(String minutes) {
        setText("0".equals(minutes) || minutes == null || minutes.isEmpty() ? "看视频免广告" : "免广告剩余" + minutes + "分钟");
    }
}
