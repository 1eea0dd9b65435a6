/*
 * Shows an indeterminate spinner above a caller-supplied text, in a padded and centred column
 * built in code.
 */
package com.fm.kanya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a line of text; the user cannot close it by touching outside. */
public class LoadingDialog extends Dialog {
    public TextView textView;

    public LoadingDialog(Context context, String text) {
        super(context);
        // 16dp converted to pixels for this display's density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setText(text);
        root.addView(textView);
        setContentView(root);
        // Only outside touches are blocked; the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
    }
}
