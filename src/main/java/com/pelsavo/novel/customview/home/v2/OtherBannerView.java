package com.pelsavo.novel.customview.home.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner row over the home and category pages (the home screens' HomeBannerView). No source of banner items for these pages is known
 * (no endpoint or caller names one), so it keeps the channel and position it is set to and
 * stays empty.
 */
public class OtherBannerView extends FrameLayout {
    public int channel;
    public int type;

    public OtherBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int channel, int type) {
        this.channel = channel;
        this.type = type;
    }

    /** Paging runs through the banner items; with none there is nothing to page. */
    public void startPage() {
    }

    public void stopPage() {
    }
}
