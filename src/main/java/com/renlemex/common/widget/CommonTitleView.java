/*
 * FrameLayout built in code: both constructors end in the two-argument one. That constructor adds
 * a back TextView pinned to the start edge at full height and a title TextView centred in the bar.
 * A back click walks the context's wrapper chain to find the hosting Activity and finishes it. The
 * public fields let callers restyle either view.
 */
package com.renlemex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A title bar: a back button that finishes the activity, and a centred title. */
public class CommonTitleView extends FrameLayout {
    public TextView backView;
    public TextView titleView;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setText("返回");
        backView.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels using the screen density; at density 3 that is 36px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView.setPadding(pad, 0, pad, 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // Full height makes the whole height of the bar tappable for back.
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        // SP units scale with the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private static Activity findActivity(Context context) {
        // The context may be wrapped, for example by a theme wrapper, so base contexts are
        // unwrapped until an Activity turns up. If none is found it returns null, and the back
        // click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
