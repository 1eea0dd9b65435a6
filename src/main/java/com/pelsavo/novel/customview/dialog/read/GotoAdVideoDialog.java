package com.pelsavo.novel.customview.dialog.read;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks whether to watch a video for a reward; "watch" calls back with type 1, then closes. */
public class GotoAdVideoDialog extends Dialog {
    public interface GotoAdCallBack {
        void call(int type);
    }

    public GotoAdCallBack gotoAdCallBack;

    public GotoAdVideoDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView msg = new TextView(context);
        msg.setText("观看视频后即可使用");
        TextView go = new TextView(context);
        go.setText("去观看");
        go.setOnClickListener(v -> {
            dismiss();
            if (gotoAdCallBack != null) gotoAdCallBack.call(1);
        });
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(msg);
        layout.addView(go);
        layout.addView(cancel);
        setContentView(layout);
    }

    public void setGotoAdCallBack(GotoAdCallBack callBack) {
        this.gotoAdCallBack = callBack;
    }
}
