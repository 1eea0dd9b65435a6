/*
 * Shows one Kuaishou native ad as a banner: the constructor inflates the layout, applies optional
 * colours from QqjAdConf, then binds the ad's text, image and SDK logo. The card is sized square
 * from the configured height when an app icon exists, or 16:9 from the screen width when only a
 * content image exists. The view registers itself with the SDK for clicks and impressions, and two
 * flags make onClick and onShow reach the BannerAdListener at most once per view. The button text
 * follows the download state reported by the SDK.
 */
package com.fm.kanya.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.reward.DisplayUtil;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.R;
import com.renlemex.base.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class KsBannerView extends FrameLayout implements View.OnClickListener {
    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public CardView cardView;
    public TextView buttonView;
    public ImageView logoView;
    public Context context;
    public KsNativeAd nativeAd;
    public QqjAdConf adConf;
    public BannerAdListener listener;

    /**
     * Set to false after the first click is forwarded, so later SDK click callbacks are dropped;
     * showEnabled works the same way for impressions.
     */
    public boolean clickEnabled = true;
    public boolean showEnabled = true;

    public KsBannerView(Context context, KsNativeAd nativeAd, QqjAdConf adConf, BannerAdListener listener) {
        super(context);
        this.context = context;
        this.nativeAd = nativeAd;
        this.adConf = adConf;
        this.listener = listener;
        // initViews must run first because bindAd writes into the views it looks up.
        initViews();
        bindAd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close_ylh_bannerview) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.qqj_sdk_ks_banner_layout, this);
        imageView = (ImageView) findViewById(R.id.iv_ks_bannerview);
        titleView = (TextView) findViewById(R.id.tv_title_ks_bannerview);
        descView = (TextView) findViewById(R.id.tv_des_ks_bannerview);
        cardView = (CardView) findViewById(R.id.cardview_ks_bannerview);
        buttonView = (TextView) findViewById(R.id.tv_btn_ks_bannerview);
        logoView = (ImageView) findViewById(R.id.iv_logo_ks_bannerview);
        // bindAd later sets its own listener on this same close view, which replaces this one.
        findViewById(R.id.tv_close_ks_bannerview).setOnClickListener(this);
        // White is set first so applyAdConf can override it; without a usable config the banner
        // stays white.
        setBackgroundColor(getResources().getColor(R.color.ffffff));
        applyAdConf();
    }

    private void applyAdConf(){
        if (titleView != null){
            // A title colour of 0 means no styling, and then the description and background
            // colours are ignored too, even if they are set.
            if (adConf != null && adConf.getTitleColor() != 0){
                titleView.setTextColor(adConf.getTitleColor());
                descView.setTextColor(adConf.getDescColor());
                setBackgroundColor(adConf.getBgColor());
            }
        }
    }

    public void bindAd() {
        if (context == null) {
            return;
        }
        // nativeAd is dereferenced without a null check, so the constructor requires a non-null
        // ad.
        buttonView.setText(nativeAd.getActionDescription());
        descView.setText(nativeAd.getAdDescription());
        bindDownloadStatus(buttonView, nativeAd);
        logoView.setImageBitmap(nativeAd.getSdkLogo());
        // An app icon takes priority over the image list; if there is neither an icon nor a valid
        // first image, the card keeps its size from the layout file and no image is loaded.
        if (!TextUtils.isEmpty(nativeAd.getAppIconUrl())) {
            if (adConf != null) {
                // layoutByHeight reads adConf.getHeight(), so it only runs when a config exists;
                // otherwise the icon loads into the card at its layout-file size.
                layoutByHeight();
            }
            ImageManager.loadImage(context, nativeAd.getAppIconUrl(), imageView, 0, 0);
        } else if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            KsImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                layoutByWidth();
                ImageManager.loadImage(context, image.getImageUrl(), imageView, 0, 0);
            }
        }
        titleView.setText(nativeAd.getAppName());
        List<View> clickViews = new ArrayList<>();
        // The banner itself is both the registered container and the only click view, so a tap
        // anywhere on it counts as an ad click.
        clickViews.add(this);
        nativeAd.registerViewForInteraction(this, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (getClickEnabled() && getListener() != null){
                    setClickEnabled(false);
                    getListener().onClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (getShowEnabled() && getListener() != null){
                    setShowEnabled(false);
                    getListener().onShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        findViewById(R.id.tv_close_ks_bannerview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onClose();
                }
            }
        });
    }

    /**
     * 卡片高度取屏幕尺寸的六分之一，宽高比 16:9
     */
    private void layoutByWidth(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, with a screen width of 1080 px, and if dip2px(10) gives 30 px, height = 180
        // - 30 = 150 and width = 150 / 9 * 16 = 266.67, truncated to 266.
        int height = DeviceUtils.getScreenWidth(context) / 6 - DisplayUtil.dip2px(context, 10);
        int width = (int) (height / 9.0 * 16.0);
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = DisplayUtil.dip2px(context, 7);
        cardView.setLayoutParams(lp);
    }

    /**
     * 卡片为正方形，边长取配置高度
     */
    private void layoutByHeight(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The configured height loses 35 pixels for the card's side; for example, 150 gives a 115
        // by 115 card. A configured height below 35 gives a negative size.
        int height = adConf.getHeight() - 35;
        int width = height;
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = DisplayUtil.dip2px(context, 7);
        cardView.setLayoutParams(lp);
    }

    /**
     * The SDK calls back with download states; idle and failed both restore the ad's own action
     * text, so the button reads as it did before any download.
     */
    private void bindDownloadStatus(final TextView textView, final KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                textView.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                textView.setText("开始下载");
            }

            @Override
            public void onProgressUpdate(int progress) {
                // 更新下载进度
                textView.setText(progress + "%");
            }

            @Override
            public void onDownloadFinished() {
                // 提示下载完成
                textView.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                // 重新开始下载需求按钮文案
                textView.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                // 安装完成
                textView.setText("立即打开");
            }
        });
    }

    private boolean getShowEnabled(){
        return showEnabled;
    }

    private boolean setShowEnabled(boolean showEnabled){
        // Returns the value just assigned, not the previous one.
        return this.showEnabled = showEnabled;
    }

    private boolean getClickEnabled(){
        return clickEnabled;
    }

    private boolean setClickEnabled(boolean clickEnabled){
        return this.clickEnabled = clickEnabled;
    }

    private BannerAdListener getListener(){
        return this.listener;
    }
}
