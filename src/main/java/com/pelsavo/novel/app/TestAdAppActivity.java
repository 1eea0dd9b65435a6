/*
 * Test screen for trying ad slots by number. A typed code picks a reward video, a feed or a banner
 * from QqjAdSdk, and the results land in two containers and in the adid text. Every click first
 * empties both containers, so only the newest ad stays on screen. conf turns the code into the
 * slot position passed to the SDK. ShowIn is the shared callback that places a loaded view into
 * its container and reports errors.
 */
package com.pelsavo.novel.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.util.AdStatManager;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.ui.splash.SplashActivity;

public class TestAdAppActivity extends BaseAppActivity implements View.OnClickListener {

    @BindView(R.id.adid_texttv)
    public TextView adid;

    @BindView(R.id.test_ad_layout)
    public FrameLayout frameLayout;

    @BindView(R.id.test_ad_layout2)
    public RelativeLayout frameLayout2;

    @BindView(R.id.test_ad_ed)
    public EditText ed;


    @Override
    public int getLayoutId() {
        return R.layout.activity_test_ad_layout;
    }

    /**
     * Clicks on btn6, btn7, btn8 and btn9 all go to onClick. btn8 has no case there, so a click on
     * it only clears the containers.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.test_ad_btn6).setOnClickListener(this);
        findViewById(R.id.test_ad_btn7).setOnClickListener(this);
        findViewById(R.id.test_ad_btn8).setOnClickListener(this);
        findViewById(R.id.test_ad_btn9).setOnClickListener(this);

        ed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(ed.getText().toString())) {
                    return;
                }
                try {
                    int act = Integer.parseInt(ed.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
            }
        });
    }

    @Override
    public Class getActivityClass() {
        return TestAdAppActivity.class;
    }

    /**
     * Clearing happens before the switch, so even a click that ends early, such as btn6 with an
     * empty field, removes the ads already shown.
     */
    @Override
    public void onClick(View v) {
        frameLayout.removeAllViews();
        frameLayout2.removeAllViews();

        switch (v.getId()) {
            case R.id.test_ad_btn6:
                if (TextUtils.isEmpty(ed.getText().toString())) {
                    return;
                }
                // For example, typing 15 passes position "15" to the SDK and puts the banner in
                // frameLayout2.
                int act = Integer.parseInt(ed.getText().toString());
                // Codes are routed as follows: the listed values show a reward video, 0 shows a
                // toast, 1, 2, 9 and 10 show a feed in the first container, 15 a banner and 14 a
                // feed in the second. Any other number does nothing beyond clearing the containers.
                if (act == 3 || act == 4 || act == 5 || act == 6 || act == 7 || act == 8
                        || act == 11 || act == 12 || act == 13 || act == 16
                        || act == 17 || act == 18 || act == 19) {
                    showRewardVideo(act);
                } else if (act == 0) {
                    MyApplication.getInstance().showToast("不支持视频");
                } else if (act == 1 || act == 2 || act == 9 || act == 10) {
                    showFeedInFirst(act);
                } else if (act == 15) {
                    showBannerInSecond(act);
                } else if (act == 14) {
                    showFeedInSecond(act);
                }
                break;
            case R.id.test_ad_btn7:
                // The ad state is reset first, so the splash screen starts from AdStatManager's
                // reset state rather than from whatever the last test left behind.
                AdStatManager.getInstance().resetState();
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("splataggg", 2);
                openActivity(intent);
                break;
            case R.id.test_ad_btn9:
                // This is a shortcut for code 2 that needs no typed input.
                showFeedInFirst(2);
                break;
        }
    }

    /**
     * Only onReward and onError change the screen, writing the reward type, or the error code and
     * message, into adid; every other callback is ignored.
     */
    private void showRewardVideo(int position) {
        // Reward video at the typed position.
        QqjAdSdk.showVideoAd(conf(position), this, new AdListener() {
            public void onRequest() {}
            public void onShow() {}
            public void onSkip() {}
            public void onClick() {}
            public void onClose() {}
            public void onVideoComplete() {}
            public void onReward(int type) {
                adid.setText("reward " + type);
            }
            public void onError(int code, String msg) {
                adid.setText(code + " " + msg);
            }
        });
    }

    /**
     * Banner and feed callbacks share ShowIn, so both kinds are placed and cleared in the same
     * way.
     */
    private void showBannerInSecond(int position) {
        // Banner, in the second container.
        QqjAdSdk.showBannerAd(conf(position), this, new ShowIn(frameLayout2));
    }

    private void showFeedInSecond(int position) {
        // Feed (the shelf's), in the second container.
        QqjAdSdk.showNativeAd(conf(position), this, new ShowIn(frameLayout2));
    }


    private void showFeedInFirst(int position) {
        // Feed, in the first container.
        QqjAdSdk.showNativeAd(conf(position), this, new ShowIn(frameLayout));
    }

    /**
     * The same builder serves every kind of ad. The code becomes the position string, the size is
     * 300 by 200, and the three colours are read from resources on each call.
     */
    private QqjAdConf conf(int position) {
        // a banner draws its texts and ground in the slot's colours
        return new QqjAdConf.Builder().setPosition("" + position).setAdSize(300, 200)
                .setColor(getResources().getColor(R.color.c2b3138), getResources().getColor(R.color.ffffff),
                        getResources().getColor(R.color.c989fa6)).build();
    }

    /** Puts a loaded feed or banner view into its container; a failure shows in adid. */
    private class ShowIn implements NativeAdListener, BannerAdListener {
        /**
         * The view this callback adds loaded ads to and clears on close.
         */
        private final ViewGroup container;

        ShowIn(ViewGroup container) {
            this.container = container;
        }

        /**
         * Appends the view after whatever the container already holds; onClick empties the
         * container before each request.
         */
        public void onAdLoaded(View view) {
            container.addView(view);
        }
        public void onRequest() {}
        public void onShow() {}
        public void onClick() {}
        /**
         * Closing the ad empties the whole container, not just this one view.
         */
        public void onClose() {
            container.removeAllViews();
        }
        public void onError(int code, String msg) {
            adid.setText(code + " " + msg);
        }
    }

}
