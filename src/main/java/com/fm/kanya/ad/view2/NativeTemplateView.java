/*
 * Builds a feed card for one of the app's own ads on top of BaseSmNativeView: a column of the ad
 * image, title and description, with a close mark placed at the end side. A tap on the column
 * reports onClick and hands the ad to AdClickHandler. The close mark calls the base view's close
 * with the listener. Visibility changes send one onShow for the view's life and start or stop the
 * AdShowCounter timer keyed by the ad id.
 */
package com.fm.kanya.ad.view2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.ad2.AdClickHandler;
import com.fm.kanya.ad2.AdItemFactory;
import com.fm.kanya.ad2.AdShowCounter;
import com.fm.kanya.adcallback.NativeAdListener;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.sm.view.BaseSmNativeView;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.image.ImageManager;

/**
 * Feed ad of the app's own platform for templates 6 to 8: the ad image at the slot's width over
 * the title and description in the slot's colours, with a close mark.
 */
public class NativeTemplateView extends BaseSmNativeView {
    private final Activity activity;
    private final InnerAdContentApi.SmAdInfoBean adInfo;
    private final NativeAdListener listener;
    /**
     * Cleared on the first visible change, so onShow is reported at most once.
     */
    private boolean showPending = true;

    public NativeTemplateView(Activity activity, InnerAdContentApi.SmAdInfoBean adInfo, QqjAdConf conf, NativeAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;
        setBackgroundColor(conf.getBgColor());
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        // Adjusting bounds with a wrapped height keeps the image's aspect ratio at the slot width,
        // or at full width when no width is set.
        image.setAdjustViewBounds(true);
        column.addView(image, new LinearLayout.LayoutParams(conf.getWidth() > 0 ? conf.getWidth() : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ImageManager.loadImage(activity.getApplicationContext(), adInfo.ad_img, image, 0, 0);
        TextView title = new TextView(activity);
        title.setText(adInfo.adTitle);
        title.setTextColor(conf.getTitleColor());
        TextView desc = new TextView(activity);
        desc.setText(adInfo.ad_desc);
        desc.setTextColor(conf.getDescColor());
        column.addView(title);
        column.addView(desc);
        addView(column);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // close is inherited from BaseSmNativeView and gets the listener so it can report
                // the close.
                close(NativeTemplateView.this.listener);
            }
        });
        // The gravity in these params puts the close mark at the end side of the card.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        // The click is set on the column rather than the whole view, so a tap on the close mark
        // does not count as an ad click.
        column.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeTemplateView.this.listener != null) {
                    NativeTemplateView.this.listener.onClick();
                }
                AdClickHandler.getInstance().handleClick(NativeTemplateView.this.activity, AdItemFactory.buildAdItem(NativeTemplateView.this.adInfo));
            }
        });
    }

    @Override
    public void a() {
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (listener != null && showPending) {
                showPending = false;
                listener.onShow();
            }
            // Same key scheme as the stop call below: the ad id as text.
            AdShowCounter.getInstance().startTimer(activity.getApplicationContext(), adInfo.id + "", adInfo.contentId, 1);
        } else {
            AdShowCounter.getInstance().stopTimer(adInfo.id + "");
        }
    }
}
