/*
 * Shows an ad card for one ad record with an icon, title, description, action button, replay
 * button and close icon, all filled in once at construction. Taps are forwarded to the callback
 * set through setOnPlayFinshCallback, which may be set after construction because each listener
 * reads the field at tap time. The action button also passes the ad to the shared click handler.
 * applyLayout switches the same views to a compact arrangement with fixed dp sizes and hides the
 * replay button.
 */
package com.fm.kanya.ad.view2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.kanya.ad2.AdClickHandler;
import com.fm.kanya.ad2.AdItemFactory;
import com.fm.kanya.callback.PlayFinishCallback;
import com.fm.kanya.reward.DisplayUtil;
import com.renlemex.ad.R;
import com.renlemex.api.InnerAdContentApi;
import com.renlemex.base.image.ImageManager;

public class PlayFinishAdView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    public TextView replayView;
    public ImageView closeView;
    public PlayFinishCallback playFinishCallback;
    public InnerAdContentApi.SmAdInfoBean adInfo;
    public Activity activity;

    /**
     * The activity is kept for the click handler; inflation and image loading use its application
     * context.
     */
    public PlayFinishAdView(Activity context, InnerAdContentApi.SmAdInfoBean adInfo) {
        super(context);
        this.activity = context;
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;
        initViews();
    }

    public void setOnPlayFinshCallback(PlayFinishCallback playFinishCallback) {
        this.playFinishCallback = playFinishCallback;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.qqj_sdk_sm_play_finish_layout, this);
        titleView = findViewById(R.id.tv_title_sm_play_finish);
        descView = findViewById(R.id.tv_des_sm_play_finish);
        iconView = findViewById(R.id.icom_sm_play_finish);
        closeView = findViewById(R.id.iv_close_sm_play_finish);
        actionButton = findViewById(R.id.tvbtn_sm_play_finish);
        replayView = findViewById(R.id.replay_sm_play_finish);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playFinishCallback) {
                    playFinishCallback.close();
                }
            }
        });

        // adInfo is read here without a null check, so the constructor needs a non-null ad record.
        titleView.setText(adInfo.adTitle);
        descView.setText(adInfo.app_name + "  " + adInfo.ad_desc);
        // Without a non-empty button name, the action button keeps whatever label the layout gives
        // it.
        if (!TextUtils.isEmpty(adInfo.ad_btn_name)) {
            actionButton.setText(adInfo.ad_btn_name);
        }
        ImageManager.loadImage(context, adInfo.app_icon, iconView, 0, 0);
        // Each tap notifies the callback and opens the ad; nothing limits repeated taps.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playFinishCallback) {
                    playFinishCallback.click();
                }
                if (adInfo != null) {
                    AdClickHandler.getInstance().handleClick(activity, AdItemFactory.buildAdItem(adInfo));
                }
            }
        });

        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playFinishCallback) {
                    playFinishCallback.rePlay();
                }
            }
        });
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseView() {
        // This only changes visibility; the close listener is already attached in initViews, so
        // taps work as soon as the icon is shown.
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the layout parameters of the icon, title and description, so margins and weights
     * from the layout file for those views no longer apply. The icon becomes 40 dp square, the
     * text views get 45 dp side margins, the text sizes are scaled from 8 and 6, and the replay
     * button is removed with GONE. The views already exist after construction, so this can be
     * called at any later time.
     */
    public void applyLayout() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.width = DisplayUtil.dip2px(context, 40);
        p.height = DisplayUtil.dip2px(context, 40);
        iconView.setLayoutParams(p);

        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.leftMargin = DisplayUtil.dip2px(context, 45);
        tp.rightMargin = DisplayUtil.dip2px(context, 45);
        tp.topMargin = DisplayUtil.dip2px(context, 6);
        tp.bottomMargin = DisplayUtil.dip2px(context, 6);
        titleView.setLayoutParams(tp);
        titleView.setTextSize(DisplayUtil.scaleTextSize(context, 8));

        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dp.leftMargin = DisplayUtil.dip2px(context, 45);
        dp.rightMargin = DisplayUtil.dip2px(context, 45);
        dp.bottomMargin = DisplayUtil.dip2px(context, 8);
        descView.setLayoutParams(dp);
        descView.setTextSize(DisplayUtil.scaleTextSize(context, 6));
        replayView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
