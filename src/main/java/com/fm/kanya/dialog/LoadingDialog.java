package com.fm.kanya.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelsavo.novel.R;

/** A spinner with a text ("加载中..."), not cancelable. */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context, String text) {
        super(context, R.style.base_dialog);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 32, 32, 32);
        root.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        root.addView(tv);
        setContentView(root);
    }
}
