package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The network error view: a message and a reload word; the host sets the click. */
public class NetWorkErrorView extends LinearLayout {
    public TextView reloadTv;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TextView msg = new TextView(context);
        msg.setText("网络不给力，加载失败");
        addView(msg);
        reloadTv = new TextView(context);
        reloadTv.setText("点击重新加载");
        addView(reloadTv);
    }
}
