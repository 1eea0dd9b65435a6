package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A plain dialog showing the given view. */
public class MyDialogView extends Dialog {
    public MyDialogView(Context context, View view) {
        super(context);
        setContentView(view);
    }
}
