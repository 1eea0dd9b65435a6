/*
 * Builds a horizontal banner for one of the app's own ads from its info bean and the slot
 * configuration: an icon, a weighted text column and a close mark. Visibility drives reporting and
 * timing. The first visible change sends onShow once, and each change to visible or hidden starts
 * or stops the AdShowCounter timer keyed by the ad id. A tap on the banner reports to the listener
 * and passes the ad to AdClickHandler. The close mark stops the timer, removes the view from its
 * parent and reports onClose.
 */
package com.fm.kanya.ad.view2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.ad2.AdClickHandler;
import com.fm.kanya.ad2.AdItemFactory;
import com.fm.kanya.ad2.AdShowCounter;
import com.fm.kanya.adcallback.BannerAdListener;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.image.ImageManager;

/**
 * Banner of the app's own platform: icon, title and description in the slot's colours, and a
 * close mark. Shown once it becomes visible; a tap opens the ad.
 */
public class BannerView extends LinearLayout {
    private final Activity activity;
    private final InnerAdContentApi.SmAdInfoBean adInfo;
    private final BannerAdListener listener;
    /**
     * Cleared on the first visible change, so onShow fires at most once per view however often it
     * reappears.
     */
    private boolean showPending = true;

    public BannerView(Activity activity, InnerAdContentApi.SmAdInfoBean adInfo, QqjAdConf conf, BannerAdListener listener) {
        super(activity);
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(conf.getBgColor());
        // A fixed size is set only when both dimensions are positive; otherwise the view keeps
        // whatever params it gets when added.
        if (conf.getWidth() > 0 && conf.getHeight() > 0) {
            setLayoutParams(new ViewGroup.LayoutParams(conf.getWidth(), conf.getHeight()));
        }
        ImageView icon = new ImageView(activity);
        // With a slot height the icon is that many pixels wide and as tall as the row, e.g. height
        // 120 gives a 120-wide icon; otherwise it wraps its image.
        addView(icon, new LayoutParams(conf.getHeight() > 0 ? conf.getHeight() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ImageManager.loadImage(activity.getApplicationContext(), adInfo.app_icon, icon, 0, 0);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(activity);
        title.setText(adInfo.adTitle);
        title.setTextColor(conf.getTitleColor());
        TextView desc = new TextView(activity);
        desc.setText(adInfo.ad_desc);
        desc.setTextColor(conf.getDescColor());
        texts.addView(title);
        texts.addView(desc);
        // Width 0 with weight 1 lets the text column take all the room the icon and close mark
        // leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key as startTimer, the ad id as text.
                AdShowCounter.getInstance().stopTimer(BannerView.this.adInfo.id + "");
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BannerView.this);
                }
                if (BannerView.this.listener != null) {
                    BannerView.this.listener.onClose();
                }
            }
        });
        addView(close);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the click before the jump is handed to AdClickHandler.
                if (BannerView.this.listener != null) {
                    BannerView.this.listener.onClick();
                }
                AdClickHandler.getInstance().handleClick(BannerView.this.activity, AdItemFactory.buildAdItem(BannerView.this.adInfo));
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (listener != null && showPending) {
                showPending = false;
                listener.onShow();
            }
            // The timer key is the ad id turned to text, e.g. id 42 gives "42", matching both stop
            // calls.
            AdShowCounter.getInstance().startTimer(activity.getApplicationContext(), adInfo.id + "", adInfo.contentId, 1);
        } else {
            AdShowCounter.getInstance().stopTimer(adInfo.id + "");
        }
    }
}
