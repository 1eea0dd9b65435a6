/*
 * Shows a centred grey message on white. The message constructor first runs the attribute
 * constructor, which sets 暂无数据, and then replaces that text with msg.
 */
package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The "nothing here" panel shown over a list that has no items. */
public class EmptyView extends TextView {
    public EmptyView(Context context, String msg) {
        this(context, (AttributeSet) null);
        setText(msg);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.GRAY);
        setText("暂无数据");
    }
}
