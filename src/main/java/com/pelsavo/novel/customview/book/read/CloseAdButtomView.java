package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Content of the dialog shown when an in-read ad is closed; closeOtherIv leaves one choice. */
public class CloseAdButtomView extends LinearLayout {
    public TextView videoTv;
    public TextView otherTv;

    public CloseAdButtomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        videoTv = new TextView(context);
        videoTv.setText("看视频免广告");
        otherTv = new TextView(context);
        otherTv.setText("关闭");
        addView(videoTv);
        addView(otherTv);
    }

    public void closeOtherIv() {
        otherTv.setVisibility(GONE);
    }
}
