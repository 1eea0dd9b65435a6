package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelsavo.novel.R;

/** A dialog that slides up from the bottom of the screen with the given view as its content. */
public class ButtomDialogView extends Dialog {

    public ButtomDialogView(Context context, View view) {
        super(context, R.style.base_dialog);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Lets the content take the whole screen height. */
    public void setMaxLay() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
