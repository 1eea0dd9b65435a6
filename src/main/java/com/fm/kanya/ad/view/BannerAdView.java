/*
 * Shows one native ad response as a banner row with an image card, title, description and close
 * button. The constructor inflates the layout, finds the child views and applies optional colours
 * from the config. It then binds text and images and sizes the image card. Interaction tracking is
 * deferred: the first time the view becomes VISIBLE, it registers the inner ad layout with the
 * response, records an impression and forwards taps to the response. The response's callbacks then
 * drive the listener's onShow, onError and onClick, while the close button calls onClose directly.
 */
package com.fm.kanya.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;
import com.renlemex.base.image.ImageManager;
import com.renlemex.base.util.SmLog;

/**
 * 横幅广告视图
 */
public class BannerAdView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public NativeResponse nativeResponse;
    public BannerAdListener listener;
    public QqjAdConf adConf;

    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public CardView cardView;
    public TextView actionButton;

    /**
     * 1 means onShow has not been reported yet and 2 means it has, so repeated exposure callbacks
     * report onShow only once.
     */
    public int exposureState = 1;

    public BannerAdView(Context context, NativeResponse nativeResponse, QqjAdConf adConf, BannerAdListener listener) {
        super(context);
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.adConf = adConf;
        this.listener = listener;
        // initViews must run first, because bindData writes into the views it looks up.
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.qqj_sdk_bqt_banner_layout, this);

        imageView = findViewById(R.id.iv_bqt_bannerview);
        titleView = findViewById(R.id.tv_title_bqt_bannerview);
        descView = findViewById(R.id.tv_des_bqt_bannerview);
        cardView = findViewById(R.id.cardview_bqt_bannerview);
        actionButton = findViewById(R.id.tv_btn_bqt_bannerview);

        findViewById(R.id.tv_close_bqt_bannerview).setOnClickListener(this);

        // The default white background, which applyTextColors may replace.
        setBackgroundColor(getResources().getColor(R.color.ffffff));

        applyTextColors();
    }

    private void applyTextColors() {
        // Only the title colour decides whether styling applies. Once it is nonzero, the
        // description and background colours are applied as they are, with no check of their own.
        if (titleView == null || adConf == null || adConf.getTitleColor() == 0) return;
        titleView.setTextColor(adConf.getTitleColor());
        descView.setTextColor(adConf.getDescColor());
        setBackgroundColor(adConf.getBgColor());
    }

    /**
     * Public, so it can be called again to rebind. Passing 0, 0 to loadImage leaves the image size
     * to the loader.
     */
    public void bindData() {
        if (context == null) return;

        titleView.setText(nativeResponse.getTitle());
        descView.setText(nativeResponse.getDesc());

        ImageView baiduLogo = findViewById(R.id.native_baidulogo);
        ImageView adLogo = findViewById(R.id.native_adlogo);
        ImageManager.loadImage(context, nativeResponse.getAdLogoUrl(), adLogo, 0, 0);
        ImageManager.loadImage(context, nativeResponse.getBaiduLogoUrl(), baiduLogo, 0, 0);
        ImageManager.loadImage(context, nativeResponse.getImageUrl(), imageView, 0, 0);
        layoutCardView();
    }

    private void layoutCardView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Height is a sixth of the screen width, using integer division, minus 10 dp. With a width
        // of 1080 px and dip2px(10) returning 30, the height is 180 - 30 = 150.
        layoutParams.height = DeviceUtils.getScreenWidth(context) / 6 - DisplayUtil.dip2px(context, 10);
        // Dividing by 9.0 forces floating-point maths for a 16:9 card. A height of 150 gives
        // 266.67, which the cast truncates to 266.
        layoutParams.width = (int) ((layoutParams.height / 9.0) * 16);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = DisplayUtil.dip2px(context, 7);
        cardView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close_bqt_bannerview) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    /**
     * Guards registerExposure, so the view registers only once however often its visibility
     * toggles.
     */
    public boolean shown = false;
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SmLog.info("bqt_onVisibilityChanged=" + visibility);
        // changedView can be this view or an ancestor, so the first VISIBLE from either one
        // triggers registration.
        if(visibility == VISIBLE && !shown){
            shown=true;
            registerExposure();
        }
    }

    private void registerExposure() {
        SmLog.info("bqt_registerView=");
        // Only the inner ad layout is registered, not this FrameLayout, so exposure and clicks are
        // tracked on that layout.
        nativeResponse.registerViewForInteraction(findViewById(R.id.lay_bqt_bannerview), new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                if(exposureState == 1){
                    exposureState = 2;
                    if(listener != null){
                        listener.onShow();
                    }
                }
                SmLog.debug("onADExposed: " + nativeResponse.getTitle());
            }

            @Override
            public void onADExposureFailed(int i) {
                SmLog.debug("onADExposureFailed: " + i);
                if(listener != null){
                    // Not guarded by exposureState, so every failed exposure reaches the listener,
                    // with the SDK's code appended to the message.
                    listener.onError(2000016, "广告曝光失败~" + i);
                }
            }

            @Override
            public void onAdClick() {
                SmLog.debug("onADClicked: " + nativeResponse.getTitle());
                if(listener != null){
                    listener.onClick();
                }
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onAdUnionClick() {

            }
        });
        // Records the impression on the same layout that was just registered.
        nativeResponse.recordImpression(findViewById(R.id.lay_bqt_bannerview));
        // Taps on the ad layout go to the response's handleClick. The close button reports through
        // onClick in this class instead.
        findViewById(R.id.lay_bqt_bannerview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(v, true);
            }
        });
    }
}
