package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The "network error, tap to retry" panel laid over a screen whose load failed. */
public class NetWorkErrorView extends TextView {
    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
        setText("网络不给力，点击重试");
    }
}
