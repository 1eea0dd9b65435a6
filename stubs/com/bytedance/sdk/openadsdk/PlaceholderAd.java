/*
 * Stand-in for the Pangle (CSJ) ad SDK, which no registry here serves: only the members the
 * app calls. A load answers with one plain placeholder ad (see PlaceholderAd).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder ad: a solid block with the word "Ad", sized as the slot asks (dp), and a close
 * mark. onShown runs when it is attached to a window, onClick on a tap, onClose on the mark.
 */
class PlaceholderAd extends FrameLayout {
    Runnable onShown;
    Runnable onClick;
    Runnable onClose;
    final TextView closeMark;

    PlaceholderAd(Context context, float widthDp, float heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(widthDp > 0 ? (int) (widthDp * density) : LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(0x44, 0x66, 0x99));
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeMark = new TextView(context);
        closeMark.setText("×");
        closeMark.setTextColor(Color.WHITE);
        addView(closeMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) onClick.run();
            }
        });
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClose != null) onClose.run();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShown != null) onShown.run();
    }
}
