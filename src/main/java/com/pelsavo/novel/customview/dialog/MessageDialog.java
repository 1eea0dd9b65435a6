package com.pelsavo.novel.customview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelsavo.novel.R;

/**
 * A title and a message. State 1 (default): one "知道了" button; state 2: "取消" (type 0) and
 * "确定" (type 1). A button closes the dialog and calls back with its type.
 */
public class MessageDialog extends AppCompatDialog {

    public interface ButtomOnClickListener {
        void call(int type);
    }

    private final TextView titleTv;
    private final TextView msgTv;
    private final Button cancelBtn;
    private final Button okBtn;
    private ButtomOnClickListener listener;

    public MessageDialog(Context context) {
        super(context, R.style.base_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        titleTv = new TextView(context);
        msgTv = new TextView(context);
        cancelBtn = button(context, "取消", 0);
        okBtn = button(context, "知道了", 1);
        cancelBtn.setVisibility(View.GONE);
        root.addView(titleTv);
        root.addView(msgTv);
        root.addView(cancelBtn);
        root.addView(okBtn);
        setContentView(root);
    }

    private Button button(Context context, String text, int type) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.call(type);
        });
        return b;
    }

    public void setTitleTxt(String title) {
        titleTv.setText(title);
    }

    public void setMsgTxt(String msg) {
        msgTv.setText(msg);
    }

    public void setState(int state) {
        cancelBtn.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        okBtn.setText(state == 2 ? "确定" : "知道了");
    }

    public void setButtonOnClickListener(ButtomOnClickListener listener) {
        this.listener = listener;
    }
}
