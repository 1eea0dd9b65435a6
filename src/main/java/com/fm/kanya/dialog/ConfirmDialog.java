/*
 * Builds a confirm dialog in code. It has a bold, centred title, a message, and a row of cancel
 * and confirm buttons. Callers fill it with setContent and setConfirmText and may register a
 * listener. Each button click goes to that listener, or, when no listener is set, only dismisses
 * the dialog.
 */
package com.fm.kanya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a message and two buttons: cancel and confirm, reported to the OnClickListener. */
public class ConfirmDialog extends Dialog {
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * When a listener is set, clicks do not close the dialog on their own, so the listener's
     * onCancel or onConfirm has to call dismiss if the dialog should go away.
     */
    private OnClickListener listener;

    public ConfirmDialog(Context context) {
        // With theme 0, Dialog uses its default dialog theme.
        this(context, 0);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // 16dp in pixels for this screen, e.g. 32px at density 2. It is used for the outer padding
        // and for the gap above and below the message.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Width 0 with weight 1 makes the two buttons split the row's width equally.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, half);
        // The second button gets a copy of the params instead of sharing one object with the
        // first.
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so a listener set after construction
                // still receives the click.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setContent(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
