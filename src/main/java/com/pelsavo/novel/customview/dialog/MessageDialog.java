/*
 * Inflates a layout and wires the confirm and cancel views to one onClick, which closes the dialog
 * and then tells the single listener which view was tapped. The setters only change text or
 * visibility, so they can be called in any order.
 */
package com.pelsavo.novel.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsavo.novel.R;

/**
 * A message box: title, message and buttons. State 1 shows only "确定", state 2 also "取消".
 * The listener gets 1 for 确定 and 0 for 取消; either closes the dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface ButtomOnClickListener {
        void call(int type);
    }

    private final TextView titleTv;
    private final TextView msgTv;
    private final TextView cancelTv;
    private ButtomOnClickListener listener;

    public MessageDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_message_layout);
        titleTv = findViewById(R.id.message_dialog_title_tv);
        msgTv = findViewById(R.id.message_dialog_msg_tv);
        cancelTv = findViewById(R.id.message_dialog_cancel_tv);
        cancelTv.setOnClickListener(this);
        findViewById(R.id.message_dialog_ok_tv).setOnClickListener(this);
    }

    public void setTitleTxt(String title) {
        titleTv.setText(title);
    }

    public void setMsgTxt(String msg) {
        msgTv.setText(msg);
        // Making the message view visible here means it shows once any text is set, even if it was
        // hidden before.
        msgTv.setVisibility(View.VISIBLE);
    }

    public void setState(int state) {
        // Any state other than 2 hides cancel, so 1, 0 or any other value gives a single-button
        // box.
        cancelTv.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    public void setButtonOnClickListener(ButtomOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // Any view other than the confirm view maps to 0; cancel is the only other view wired
            // here.
            listener.call(v.getId() == R.id.message_dialog_ok_tv ? 1 : 0);
        }
    }
}
