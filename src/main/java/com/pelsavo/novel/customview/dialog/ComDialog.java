/*
 * Builds a white vertical layout in code with a message and one button. setType records the type
 * that the button later passes to the DialogCallback, and for type 2 only it also fills in fixed
 * texts; for any other type, setMsgText and setBtnText supply the texts. Call order matters: text
 * set before setType(2) is overwritten by it.
 */
package com.pelsavo.novel.customview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.fm.kanya.callback.DialogCallback;
import com.pelsavo.novel.R;

/**
 * A message with one button. Type 2: no network; type 3: the caller's message and button text.
 * The button closes the dialog and calls back with the type.
 */
public class ComDialog extends AppCompatDialog {
    private final TextView msgTv;
    private final Button button;
    private int type;
    private DialogCallback callBack;

    public ComDialog(Context context, boolean cancelable) {
        super(context, R.style.base_dialog);
        setCancelable(cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        msgTv = new TextView(context);
        button = new Button(context);
        button.setText("确定");
        // Dismisses first and then calls back. The type is read at tap time, so the latest setType
        // value is sent, or 0 if setType was never called.
        button.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) callBack.call(type);
        });
        root.addView(msgTv);
        root.addView(button);
        setContentView(root);
    }

    public void setType(int type) {
        this.type = type;
        if (type == 2) {
            msgTv.setText("网络未连接，请检查网络设置");
            button.setText("继续");
        }
    }

    public void setMsgText(String msg) {
        msgTv.setText(msg);
    }

    public void setBtnText(String text) {
        button.setText(text);
    }

    public void setCallBack(DialogCallback callBack) {
        this.callBack = callBack;
    }
}
