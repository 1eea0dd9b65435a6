/*
 * Builds a horizontal row of two equally wide text buttons and forwards a tap to the one
 * registered ShareButtonClick with that button's page number, 0 for the first and 1 for the
 * second. A tap made before a listener is set does nothing.
 */
package com.pelsavo.novel.customview.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The share panel: WeChat friends (0) or moments (1). */
public class NewShareView extends LinearLayout {
    public interface ShareButtonClick {
        void onClick(int page);
    }

    private ShareButtonClick shareButtonClick;

    public NewShareView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addButton(context, "微信好友", 0);
        addButton(context, "朋友圈", 1);
    }

    private void addButton(Context context, String text, int page) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 40, 0, 40);
        tv.setOnClickListener(v -> {
            if (shareButtonClick != null) {
                shareButtonClick.onClick(page);
            }
        });
        // Width 0 with weight 1 splits the row evenly between the buttons, whatever the length of
        // their text.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setShareButtonClick(ShareButtonClick shareButtonClick) {
        this.shareButtonClick = shareButtonClick;
    }
}
