package com.pelsavo.novel.customview.importbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shown over the import scan while it runs: a spinner and the name of the folder being scanned. */
public class ScanLoadingView extends LinearLayout {
    private final TextView nameTv;

    public ScanLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(new ProgressBar(context));
        nameTv = new TextView(context);
        nameTv.setText("正在扫描...");
        addView(nameTv);
    }

    public void setNameTv(String name) {
        nameTv.setText("正在扫描：" + name);
    }
}
