/*
 * Builds a native feed ad view from one ad record by inflating a fixed layout and then choosing a
 * template by the record's template number. Templates 1 and 4 show a 9:16 cover, 2 shows a 16:9
 * cover, 5 shows a big image with icon, title, description and button, and any other value leaves
 * the inflated layout as it is. Sizes come from the configured width, so the configuration and ad
 * record must be set before initViews runs; the four-argument constructor does this and the
 * attribute constructors do not. Clicks on the main frame notify the listener and pass the ad to
 * the shared click handler, and the close icon goes to the inherited close. Visibility changes
 * report the first show and start or stop the shared show timer.
 */
package com.fm.kanya.ad.view2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fm.kanya.ad2.AdClickHandler;
import com.fm.kanya.ad2.AdItemFactory;
import com.fm.kanya.ad2.AdShowCounter;
import com.fm.kanya.adcallback.NativeAdListener;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;
import com.renlemex.ad.sm.view.BaseSmNativeView;
import com.renlemex.ad.sm.view.SmAdMantleView;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.image.ImageManager;
import com.renlemex.base.util.SmLog;

public class NativeWaterAdView extends BaseSmNativeView implements View.OnClickListener {

    public Context context;
    public Activity activity;
    public ImageView closeView;
    public ImageView coverImage;  // 封面 横版-竖版

    public ImageView mainImage;  // 大图
    public TextView titleView; // 标题
    public TextView descView;  // 描述
    public ImageView iconImage; //图标
    public TextView actionButton; //按钮
    public InnerAdContentApi.SmAdInfoBean adInfo; // ad对象
    public FrameLayout clickLayout;// 大布局

    public CardView cardView; // 圆角布局
    public SmAdMantleView mantleView;

    public NativeAdListener adCallback;
    public QqjAdConf adConf;
    /**
     * Cleared on the first frame click so the listener's onClick fires at most once; the click
     * handler below is not gated by it.
     */
    public boolean canClick = true;
    /**
     * Cleared the first time the view becomes visible, so onShow is reported once even if
     * visibility toggles afterwards.
     */
    public boolean showPending = true;

    /**
     * Target width taken from the configuration and cast straight into layout pixels; it is 0 with
     * no configuration, which sizes every template's image 0 by 0.
     */
    public float adWidth = 0;

    /**
     * The fields are assigned before initViews because the template choice and the image sizes are
     * read from them there.
     */
    public NativeWaterAdView(Activity activity, InnerAdContentApi.SmAdInfoBean adInfo, QqjAdConf adConf, NativeAdListener adCallback) {
        super(activity);
        this.adInfo = adInfo;
        this.adCallback = adCallback;
        this.adConf = adConf;
        initViews(activity);
    }

    /**
     * Used when the view is inflated from XML: no ad record or configuration is set, so initViews
     * keeps the plain layout with a zero width and no template.
     */
    public NativeWaterAdView(Activity activity, @Nullable AttributeSet attrs) {
        super(activity, attrs);
        initViews(activity);
    }

    public NativeWaterAdView(Activity activity, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        initViews(activity);
    }

    @Override
    public void a() {

    }

    private void initViews(Activity activity) {
        this.activity = activity;
        // Inflation and image loading use the application context, while the activity itself is
        // kept for the click handler.
        this.context = activity.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // 根据模板的不同去设置不同View
        inflater.inflate(R.layout.qqj_sdk_sm_nativewater_view_layout, this);
        closeView = findViewById(R.id.sm_nativewater_closeiv);
        clickLayout = findViewById(R.id.fraglayout_sm_nativewater);
        cardView = findViewById(R.id.cardview_sm_nativewater);
        mantleView = findViewById(R.id.smad_maltle_sm_nativewater);
        adWidth = adConf != null ? adConf.getWidth() : 0;
        coverImage = findViewById(R.id.iv_oother_sm_nativewater);

        mainImage = findViewById(R.id.iv_one_sm_nativewater);

        titleView = findViewById(R.id.tv_title_sm_nativewater);
        descView = findViewById(R.id.tv_des_sm_nativewater);
        iconImage = findViewById(R.id.sm_nativewater_icom);

        clickLayout.setOnClickListener(this);

        actionButton = findViewById(R.id.sm_nativewater_btn_tv);
        closeView.setOnClickListener(this);

        // Default button label; only the big-image template replaces it, and only when the ad
        // supplies a non-empty button name.
        actionButton.setText("立即下载");
        int template = adInfo != null ? adInfo.template : 0;

        if (template == 1) {
            bindPortraitTemplate();
        } else if (template == 2) {
            bindLandscapeTemplate();
        } else if (template == 4) {
            bindMantleTemplate();
        } else if (template == 5) {
            bindBigImageTemplate();
        }
    }

    /**
     * The main image gets a 16:9 size first so it has a height before the bitmap arrives, e.g. a
     * width of 1080 gives 1080 × 0.5625 = 607 after truncation; the Glide load below then resizes
     * it to the bitmap's own aspect ratio.
     */
    private void bindBigImageTemplate() {
        coverImage.setVisibility(GONE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.width = (int) adWidth;
        p.height = (int) (adWidth * 0.5625);
        mainImage.setLayoutParams(p);

        titleView.setText(adInfo.adTitle);
        descView.setText(adInfo.app_name + "  " + adInfo.ad_desc);
        if (!TextUtils.isEmpty(adInfo.ad_btn_name)) {
            actionButton.setText(adInfo.ad_btn_name);
        }

        // The icon and main image are handed to ImageManager; the separate Glide request only
        // reads the bitmap's dimensions.
        ImageManager.loadImage(context, adInfo.app_icon, iconImage, 0, 0);
        ImageManager.loadImage(context, adInfo.ad_img, mainImage, 0, 0);
        Glide.with(context)
                .asBitmap()
                .load(ImageManager.getImageUrl(adInfo.ad_img))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (mainImage != null) {
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            p.width = (int) adWidth;
                            // The height follows the bitmap's ratio: a 1200 × 800 image at width
                            // 1080 gives 1080 × 800 / 1200 = 720. Going through double keeps the
                            // ratio from being cut to 0 or 1 by integer division.
                            p.height = (int) (adWidth * (Double.parseDouble(resource.getHeight() + "") / Double.parseDouble(resource.getWidth() + "")));
                            mainImage.setLayoutParams(p);
                            SmLog.info("image=====width=" + resource.getWidth() + "====height==" + resource.getHeight());
                        }
                    }
                });
    }

    /**
     * 竖版模版
     */
    private void bindPortraitTemplate() {
        // The rounded card is hidden and only the cover shows, sized 9:16 from the width, e.g. 900
        // wide gives 900 / 9 × 16 = 1600 high.
        cardView.setVisibility(GONE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.width = (int) adWidth;
        p.height = (int) (adWidth / 9f * 16);
        coverImage.setLayoutParams(p);
        ImageManager.loadImage(context, adInfo.ad_img, coverImage, 0, 0);
    }

    /**
     * 信息流坐骑模板
     */
    private void bindMantleTemplate() {
        // Same cover sizing as the portrait template, plus the mantle view made visible and given
        // the ad record.
        cardView.setVisibility(GONE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.width = (int) adWidth;
        p.height = (int) (adWidth / 9f * 16);
        coverImage.setLayoutParams(p);
        ImageManager.loadImage(context, adInfo.ad_img, coverImage, 0, 0);
        mantleView.setVisibility(VISIBLE);
        mantleView.setInfo(adInfo);
    }

    /**
     * 横版模版
     */
    private void bindLandscapeTemplate() {
        // A 16:9 cover: a width of 1600 gives 1600 / 16 × 9 = 900 high.
        cardView.setVisibility(GONE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.width = (int) adWidth;
        p.height = (int) (adWidth / 16f * 9);
        coverImage.setLayoutParams(p);
        ImageManager.loadImage(context, adInfo.ad_img, coverImage, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every frame click passes the ad to the shared click handler, but the listener hears only
        // the first one.
        if (v.getId() == R.id.fraglayout_sm_nativewater) {
            if (adCallback != null && canClick) {
                canClick = false;
                adCallback.onClick();
            }
            if (adInfo != null) {
                AdClickHandler.getInstance().handleClick(activity, AdItemFactory.buildAdItem(adInfo));
            }
        } else if (v.getId() == R.id.sm_nativewater_closeiv) {
            // close is inherited from the base class and receives the listener.
            close(adCallback);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The show timer is keyed by the ad id as a string. Each visible state starts it and any
        // other state stops it; a view built without an ad has no timer.
        if (adInfo == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // onShow fires only on the first visible state, while startTimer is called on every
            // visible state.
            if (adCallback != null && showPending) {
                showPending = false;
                adCallback.onShow();
            }
            AdShowCounter.getInstance().startTimer(activity.getApplicationContext(), adInfo.id + "", adInfo.contentId, 1);
        } else {
            AdShowCounter.getInstance().stopTimer(adInfo.id + "");
        }
    }
}
