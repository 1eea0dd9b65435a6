/*
 * Builds a feed card from one native ad response, entirely in the constructor. It fills the title,
 * description and brand, sizes the main image to 16:9 and wires the logo and close taps. It also
 * applies any nonzero colours from the config and labels the action button by whether the response
 * carries app details. A tap anywhere else on the card goes to the response's handleClick. As in
 * the banner, registration is deferred until the card first becomes VISIBLE. After that, the
 * response's callbacks feed the listener, and the pendingShow and pendingClick flags let onShow
 * and onClick fire once each.
 */
package com.fm.kanya.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;
import com.renlemex.base.image.ImageManager;
import com.renlemex.base.util.SmLog;

/**
 * 信息流广告视图
 */
public class NativeAdView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public NativeResponse nativeResponse;
    public NativeAdListener listener;
    public QqjAdConf adConf;

    public int exposureState = 1;
    /**
     * Cleared only when a listener is present, so with a null listener it stays true and a later
     * exposure can still report.
     */
    public boolean pendingShow = true;
    /**
     * Shared by onAdClick and onAdUnionClick, so whichever callback arrives first reports onClick
     * and later clicks of either kind are dropped.
     */
    public boolean pendingClick = true;

    public NativeAdView(Context context, NativeResponse nativeResponse, QqjAdConf adConf, NativeAdListener listener) {
        super(context);
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.adConf = adConf;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.qqj_sdk_bqt_native_view_layout, this);
        TextView titleView = findViewById(R.id.native_title);
        ImageView imageView = findViewById(R.id.native_main_image);
        TextView brandNameView = findViewById(R.id.native_brand_name);
        TextView descView = findViewById(R.id.native_text);
        descView.setText(nativeResponse.getDesc());
        titleView.setText(nativeResponse.getTitle());
        brandNameView.setText(nativeResponse.getBrandName());
        //根据分辨率，动态调整imageView的宽高
        ImageManager.loadImage(context, nativeResponse.getImageUrl(), imageView, 0, 0);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Width is the screen width minus 60 dp. With a screen of 1080 px and dip2px(60) returning
        // 180, the width is 900.
        layoutParams1.width = DeviceUtils.getScreenWidth(context) - DisplayUtil.dip2px(context, 60);
        // Height keeps 16:9 from the same width: 900 / 16 × 9 = 506.25, which the cast truncates
        // to 506.
        layoutParams1.height = (int) ((DeviceUtils.getScreenWidth(context) - DisplayUtil.dip2px(context, 60)) / 16.0 * 9.0);
        layoutParams1.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams1);

        ImageView baiduLogo = findViewById(R.id.native_baidulogo);
        ImageView adLogo = findViewById(R.id.native_adlogo);
        ImageManager.loadImage(context, nativeResponse.getAdLogoUrl(), adLogo, 0, 0);
        ImageManager.loadImage(context, nativeResponse.getBaiduLogoUrl(), baiduLogo, 0, 0);

        // Both logos call unionLogoClick, and their own listeners take their taps rather than the
        // card's handleClick.
        baiduLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.unionLogoClick();
            }
        });

        adLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.unionLogoClick();
            }
        });

        findViewById(R.id.iv_bqt_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        TextView topTitle = findViewById(R.id.bqt_aditem_top_tv);

        // adConf must not be null, because it is dereferenced here without a check. Each colour is
        // applied only when it is nonzero, and the title colour also sets the top title.
        if(adConf.getBgColor() != 0){
            setBackgroundColor(adConf.getBgColor());
        }
        if(adConf.getDescColor() != 0){
            descView.setTextColor(adConf.getDescColor());
        }
        if(adConf.getTitleColor() != 0){
            titleView.setTextColor(adConf.getTitleColor());
            topTitle.setTextColor(adConf.getTitleColor());
        }
        TextView brandName = findViewById(R.id.native_brand_btn);
        // The download label is used only when all four app detail fields are present. Otherwise
        // the details label is used.
        if (hasAppInfo(nativeResponse)) {
            brandName.setText("下载");
        } else {
            brandName.setText("查看详情");
        }

        // Registered on the whole card, so any tap not taken by a child with its own listener goes
        // to handleClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(v, true);
            }
        });
    }

    /**
     * Makes registerExposure run only on the first VISIBLE, whether it comes from this view or an
     * ancestor.
     */
    public boolean shown = false;
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        SmLog.info("bqt_onVisibilityChanged=" + visibility);
        if(visibility == VISIBLE && !shown){
            shown=true;
            registerExposure();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close_bqt_bannerview) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public void registerExposure() {
        SmLog.info("bqt_registerView=");
        // Registers the whole card, unlike the banner, which registers only an inner layout.
        nativeResponse.registerViewForInteraction(this, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                SmLog.info("onADExposed: ");
                if(pendingShow){
                    if (listener != null) {
                        pendingShow = false;
                        listener.onShow();
                    }
                }
            }

            @Override
            public void onADExposureFailed(int i) {
                SmLog.debug("onADExposureFailed: " + i);
                if(listener != null){
                    // Not tied to pendingShow, so every failed exposure reaches the listener with
                    // code 2000016.
                    listener.onError(2000016, "广告曝光失败~" + i);
                }
            }

            @Override
            public void onADStatusChanged() {
                SmLog.info("onADStatusChanged: ");
            }

            @Override
            public void onAdClick() {
                SmLog.info("onAdClick: ");
                if(pendingClick){
                    if (listener != null) {
                        pendingClick = false;
                        listener.onClick();
                    }
                }
            }

            @Override
            public void onAdUnionClick() {
                if(pendingClick){
                    if (listener != null) {
                        pendingClick = false;
                        listener.onClick();
                    }
                }
            }
        });
        // Records the impression right after registration, on the same view.
        nativeResponse.recordImpression(this);
    }

    /**
     * All four fields must be non-empty, and TextUtils.isEmpty counts null as empty. For example,
     * a response with a version and publisher but a null privacy link returns false.
     */
    private boolean hasAppInfo(NativeResponse adResponse) {
        return !TextUtils.isEmpty(adResponse.getAppVersion())
                && !TextUtils.isEmpty(adResponse.getPublisher())
                && !TextUtils.isEmpty(adResponse.getAppPrivacyLink())
                && !TextUtils.isEmpty(adResponse.getAppPermissionLink());
    }
}
