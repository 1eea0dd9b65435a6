/*
 * Builds a two-line caption in code, with no layout file: a white title line above a light-grey
 * description line, stacked vertically on a translucent black band. setInfo fills both lines from
 * an ad content bean and can be called again to replace them.
 */
package com.renlemex.ad.sm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlemex.api.InnerAdContentApi;

/**
 * The caption band laid over a template-4 ad image: the ad's title and description.
 */
public class SmAdMantleView extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;

    public SmAdMantleView(Context context) {
        this(context, null);
    }

    public SmAdMantleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The colour is ARGB with an alpha of 0x99 out of 0xFF, so the band is partly see-through
        // over the image.
        setBackgroundColor(0x99000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        descView = new TextView(context);
        descView.setTextColor(Color.LTGRAY);
        addView(titleView);
        addView(descView);
    }

    /**
     * info must not be null, because its fields are read directly.
     */
    public void setInfo(InnerAdContentApi.SmAdInfoBean info) {
        titleView.setText(info.adTitle);
        descView.setText(info.ad_desc);
    }
}
