/*
 * Builds a notice that the user agreement and privacy policy must be accepted, with two buttons
 * and no other way out. The first button dismisses the dialog and then calls the registered
 * callback's onConfirm. The second dismisses it and finishes the context when that context is an
 * Activity.
 */
package com.fm.kanya.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Shown when the agreement is not accepted: the app can only be used after agreeing. "再看看"
 * returns to the agreement (onConfirm); "退出应用" closes the screen that asked.
 */
public class PrivacyDialog extends AppCompatDialog {

    public interface Callback {
        void onConfirm();
    }

    private Callback callback;

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        // The back key and outside touches cannot close it, so only the two buttons leave the
        // dialog.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        TextView msg = new TextView(context);
        msg.setText("需要同意《用户协议》和《隐私政策》才能继续使用。");
        root.addView(msg);
        Button again = new Button(context);
        again.setText("再看看");
        again.setOnClickListener(v -> {
            dismiss();
            // Without a callback, this button only closes the dialog.
            if (callback != null) callback.onConfirm();
        });
        Button exit = new Button(context);
        exit.setText("退出应用");
        exit.setOnClickListener(v -> {
            dismiss();
            // With a non-Activity context, only the dialog closes and nothing is finished.
            if (context instanceof Activity) ((Activity) context).finish();
        });
        root.addView(again);
        root.addView(exit);
        setContentView(root);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
