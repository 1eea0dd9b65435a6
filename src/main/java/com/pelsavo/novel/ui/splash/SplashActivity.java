/*
 * Runs the app's launch screen: it hides the system bars and hands externally opened files to the
 * book importer. Otherwise it shows a splash ad to returning users, or takes first-time users
 * through the agreement dialog, user initialization, ad SDK setup and a first splash ad. While an
 * ad loads, a one-second Timer counts down the shared countdownSeconds as a fallback, and
 * splashState chooses what its expiry does. The flows end in goToMain, which opens the main screen
 * at most once, or in finish when a json extra was passed. Once past the external-file check, the
 * activity listens on EventBus for ad click events until onDestroy.
 */
package com.pelsavo.novel.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.api.InitCallback;
import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.dialog.AgreementDialog;
import com.fm.kanya.dialog.PrivacyDialog;
import com.fm.kanya.ad.AdInitListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.init2.AppInitializer;
import com.fm.kanya.net.ChannelUtil;
import com.fm.kanya.importevent.ImportBookEvent;
import com.fm.kanya.callback.DialogCallback;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.ad.bean.TheData;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.common.utils.DialogHelper;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.customview.dialog.ComDialog;
import com.pelsavo.novel.pagereader.utils.NetworkUtils;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;
import com.pelsavo.novel.utils.ActivityUtil;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.adver.interfaces.SplashAdClient;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.PermissionsUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 启屏页
 */
@Route(path = "/home/splash")
public class SplashActivity extends RxAppCompatActivity implements AgreementDialog.Callback {
    /**
     * Latch that makes goToMain act only once, since the permission callback, the ad SDK callbacks
     * and ad clicks can each call it.
     */
    public boolean hasGoneToMain = false;
    /**
     * Set when the launching intent carries a non-empty json extra. The countdown then finishes
     * the activity instead of opening the main screen.
     */
    public boolean hasJsonExtra = false;
    /**
     * Host view the splash ad SDK renders into. It is looked up in onCreate before init runs.
     */
    public FrameLayout splashContainer;
    /**
     * The running countdown timer, or null when none is running. startCountdown replaces it and
     * stopCountdown cancels it.
     */
    public Timer countdownTimer;

    // 1: splash ad (non-first-run) -> 2: splash ad (first-run) -> 3: finished
    public int splashState = 1;
    /**
     * Seconds left before the fallback fires. Every countdown shares it and it is never reset, so
     * a restarted countdown continues from the remaining value. Example: from 9, the ninth tick,
     * about 9 seconds after start, brings it to 0.
     */
    public int countdownSeconds = 9;

    /**
     * 初始化各项配置和SDK
     */
    public void init() {
        // Returning users are initialized without waiting for a callback and go straight to the
        // splash ad. First launches must accept the agreement before anything else is initialized.
        if (!StateHelper.isFirstStartApp(this)) {
            // 非第一次启动，正常初始化
            QqjApiHelper.getInstance().initApp(this, null);

            // Only the splash layout is hidden here; showSplashAd below still decides from the ad
            // config whether an ad is shown.
            if (QqjInitInfoHelper.getInstance().getAdStartT(this) != 1) {
                // 后台返回值不为1时不显示广告
                findViewById(R.id.splash_layout).setVisibility(View.GONE);
            }

            showSplashAd(false);
        } else {
            // 第一次启动：先显示用户协议
            ReadSettingManager.getInstance().setPageStyle(14);
            showAgreementDialog();
        }
    }

    private void initAdSdk() {
        // The init result drives the first-run flow. On success with a first splash ad due, a
        // state-2 countdown and the ad start; on error the permission request, and so the main
        // screen, follows in both branches.
        QqjAdSdk.init(ChannelUtil.getChannel(this), AdConfigLoader.getAdConfig(this), getApplicationContext(), new AdInitListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!StateHelper.isShowFirstSplashAd(SplashActivity.this)) {
                    requestSplashPermission();
                    return;
                }
                requestSplashPermission();
            }

            @Override
            public void onSuccess() {
                if (StateHelper.isShowFirstSplashAd(SplashActivity.this)) {
                    // 首次开屏广告，结束后请求权限
                    startCountdown(2);
                    showSplashAd(true);
                }
            }
        });

        // When no first splash ad is due, permissions are requested right away without waiting for
        // the SDK callback. The hasGoneToMain latch keeps a second request from opening main
        // twice.
        if (!StateHelper.isShowFirstSplashAd(this)) {
            requestSplashPermission();
        }
    }

    /**
     * 请求 对应版本权限
     */
    private void requestSplashPermission() {
        PermissionsUtils.splashPermission(this, new SplashPermissionCallback());
    }

    public class SplashPermissionCallback implements PermissionsUtils.PressionCallBack {
        @Override
        public void call(boolean granted) {
            // Proceeds to the main screen whether or not the permissions were granted.
            goToMain();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before the external-intent check, so the window is fullscreen even when the
        // activity finishes at once.
        hideSystemUi();

        //处理外部打开文件的动作
        if (handleExternalIntent()) return;

        AppReadFiled.getInstance().saveLong(this, "listener_time", -1L);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_splash_layout);

        // Only a non-empty json extra counts; an empty string leaves hasJsonExtra false.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("json"))) {
            hasJsonExtra = true;
        }

        // The agreement URLs and the default channel are stored on each normal launch before init
        // runs.
        QqjInitInfoHelper.getInstance().saveUserAgreementUrl(this, "https://res.novel.example/html/user-agreement.html?r=1");
        QqjInitInfoHelper.getInstance().savePrivacyAgreementUrl(this, "https://res.novel.example/html/privacy-policy.html?r=2");
        QqjInitInfoHelper.getInstance().saveDefaultChannel(this, "37.1.1.1000001");

        // Registered before init so ad click events posted during the splash ad reach
        // qqjAdSdkCallbackEvent. This is skipped when handleExternalIntent has already finished
        // the activity.
        EventBus.getDefault().register(this);
        splashContainer = findViewById(R.id.splash_container);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the timer so no tick reaches goToMain or the permission request after the
        // activity is gone.
        stopCountdown();
        // Releases the ad position "0" that showSplashAd uses.
        QqjAdSdk.release("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 16 nothing changes. From 21 only the layout-fullscreen flag is applied, which
        // replaces the flags hideSystemUi set; API 16 to 20 keep plain fullscreen.
        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdStatManager.getInstance().reportResume();
    }

    @Override
    public void onPrivacyClicked() {
        // The style is no_bg_dialog on devices DeviceUtils.isSpecialDevice reports, and
        // base_dialog otherwise.
        int padRes = !DeviceUtils.isSpecialDevice(this) ? R.style.base_dialog : R.style.no_bg_dialog;
        PrivacyDialog privacyDialog = new PrivacyDialog(this, padRes);
        privacyDialog.show();
        privacyDialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onConfirm() {
                // 关闭隐私政策后重新弹出用户协议
                showAgreementDialog();
            }
        });
    }

    /**
     * 广告SDK 通用页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqjAdSdkCallbackEvent(TheData data) {
        if (data == null) return;
        // Only ad clicks carrying a non-empty target leave the splash. The main screen is started
        // first, then the ad target in data.data is opened.
        if ("novel_callback_ad_click".equals(data.event)) {
            if (!TextUtils.isEmpty(data.data)) {
                goToMain();
                IntentUtils.startAdIntent(SplashActivity.this, data.data);
            }
        }
    }

    private boolean handleExternalIntent() {
        // Only intents with FLAG_ACTIVITY_BROUGHT_TO_FRONT count as external. A VIEW uri is
        // resolved to a file path and posted as an ImportBookEvent, and the activity finishes in
        // either case, returning true so onCreate stops.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            try {
                Intent intent = getIntent();
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    Uri uri = intent.getData();
                    String path = TxtBookUtils.getPath(SplashActivity.this, uri);
                    // A uri that resolves to no path is dropped silently.
                    if (path != null)
                        EventBus.getDefault().post(new ImportBookEvent(path));
                }
            } catch (Exception e) {
                // Resolution failures are only printed; the activity still finishes below.
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onAgreed() {
        // 同意用户协议后再初始化
        new AppInitializer().init(this, false);
        // Without network a type-2 dialog is shown, and its callback continues with
        // initAppAndEnter whatever type it reports.
        if (NetworkUtils.isNetworkAvailable(this)) {
            initAppAndEnter();
        } else {
            ComDialog dialog = new ComDialog(this, false);
            dialog.show();
            dialog.setType(2);
            dialog.setCallBack(new DialogCallback() {
                @Override
                public void call(int type) {
                    initAppAndEnter();
                }
            });
        }
    }

    private void goToMain() {
        // The first call records first = 2 in AppReadFiled and starts the main activity with this
        // activity's intent; later calls do nothing.
        if (!hasGoneToMain) {
            hasGoneToMain = true;
            AppReadFiled.getInstance().saveInt(SplashActivity.this, "first", 2);
            IntentUtils.goToMainActivity(SplashActivity.this, getIntent());
        }
    }

    /**
     * 没有用户id时先初始化用户，失败后转入可重试流程
     */
    private void initAppAndEnter() {
        // A stored uid skips user initialization and goes straight to the ad SDK. Otherwise a
        // loading dialog covers initApp.
        if (TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(this))) {
            DialogHelper.getInstance().show(SplashActivity.this, "加载中...");
            QqjApiHelper.getInstance().initApp(this, new InitCallback() {
                @Override
                public void onSuccess() {
                    // If the activity no longer exists, the callback returns without dismissing
                    // the dialog or starting the ad SDK.
                    if (!ActivityUtil.existActivity(SplashActivity.this)) return;
                    DialogHelper.getInstance().dismiss();

                    initAdSdk();
                }

                @Override
                public void onError(String msg) {
                    DialogHelper.getInstance().dismiss();
                    // A first failure moves on to initAppWithRetry, which checks the uid and tries
                    // initApp again before offering a retry dialog.
                    initAppWithRetry();
                }
            });
        } else {
            initAdSdk();
        }
    }

    /**
     * 没有用户id时初始化用户，失败时弹出重试对话框
     */
    private void initAppWithRetry() {
        // Same flow as initAppAndEnter except on failure: a type-3 dialog appears, and its button
        // re-enters this method and reports home event 19 on each retry.
        if (TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(this))) {
            DialogHelper.getInstance().show(SplashActivity.this, "数据加载中...");
            QqjApiHelper.getInstance().initApp(this, new InitCallback() {
                @Override
                public void onSuccess() {
                    if (!ActivityUtil.existActivity(SplashActivity.this)) return;
                    DialogHelper.getInstance().dismiss();

                    initAdSdk();
                }

                @Override
                public void onError(String msg) {
                    DialogHelper.getInstance().dismiss();
                    ComDialog dialog = new ComDialog(SplashActivity.this, false);
                    dialog.setType(3);
                    dialog.show();
                    dialog.setMsgText("网络异常，请检查网络配置\n客服QQ:123456789");
                    dialog.setBtnText("重试");
                    dialog.setCallBack(new DialogCallback() {
                        @Override
                        public void call(int type) {
                            initAppWithRetry();
                            AppEventHttpUtils.eventHome(19);
                        }
                    });
                }
            });
        } else {
            initAdSdk();
        }
    }

    /**
     * 启动倒计时
     *
     * @param state 倒计时结束后的处理状态
     */
    private void startCountdown(int state) {
        // Restarting cancels any running timer but keeps countdownSeconds. So when initAdSdk's
        // success path and then showSplashAd(true) both call this, no time is added.
        splashState = state;
        if (countdownTimer != null) {//已经启动了
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();

        // The first tick comes after 1 s, then one each second. Each tick runs on the UI thread,
        // where it can call goToMain and the dialogs.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownSeconds = countdownSeconds - 1;
                        // State 1 (returning user) ends through onCountdownFinished and state 2
                        // (first run) through the permission request; state 3 does nothing. Only
                        // the state-1 path cancels the timer, so in state 2 later ticks keep
                        // running and find state 3.
                        if (countdownSeconds <= 0) {
                            if (splashState == 1) {
                                onCountdownFinished();
                            } else if (splashState == 2) {
                                requestSplashPermission();
                            }

                            LogUtils.log("时间=====结gggggggg束" + splashState);
                            // Marks the countdown as spent. onCountdownFinished has already set
                            // this for state 1, and state 2 depends on this line.
                            splashState = 3;
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            LogUtils.log("时间=====清除");
        }
    }

    private void onCountdownFinished() {
        // The timer stops first, then the state-3 check makes repeated calls, from timer expiry
        // and from the ad's gotoHomePage, act only once.
        stopCountdown();

        if (splashState == 3) {
            return;
        }

        splashState = 3;

        // An intent with a json extra just closes the splash instead of opening main.
        if (hasJsonExtra) {
            finish();
        } else {
            goToMain();
        }
    }

    private void showSplashAd(boolean isFirst) {
        // With ad position "0" closed, the flow skips to its end. First runs go to the permission
        // request; returning users go to onCountdownFinished, where splashState is still 1, so
        // main opens or the activity finishes.
        if (!AdConfigLoader.isAdOpen(MyApplication.getInstance(), "0")) {
            if (isFirst) {
                stopCountdown();
                requestSplashPermission();
            } else {
                onCountdownFinished();
            }
            return;
        }

        // The countdown is a fallback in case the ad fails to display. showSuccessAd stops it once
        // the ad is up, leaving gotoHomePage to end the splash the same way expiry would.
        if (isFirst) {
            startCountdown(2);
        } else {
            startCountdown(1);
        }
        QqjAdSdk.showSplashAd(new QqjAdConf.Builder()
                        .setPosition("0")
                        .setShowTime(5)
                        .setDataMap(new HashMap<>())
                        .build(),
                splashContainer, this, new SplashAdClient() {
                    @Override
                    public void gotoHomePage() {
                        super.gotoHomePage();

                        if (isFirst) {
                            requestSplashPermission();
                        } else {
                            onCountdownFinished();
                        }
                    }

                    @Override
                    public void showSuccessAd() {
                        super.showSuccessAd();
                        stopCountdown();
                    }
                });
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = getWindow().getDecorView();
                // Lays content under the status bar, hides the bar and keeps insets stable. API 16
                // to 20 get only FULLSCREEN, and older versions are left unchanged.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            } else {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    private void showAgreementDialog() {
        int padRes = !DeviceUtils.isSpecialDevice(this) ? R.style.base_dialog : R.style.no_bg_dialog;
        AgreementDialog dialog = new AgreementDialog(this, padRes);
        dialog.show();
        // Callbacks come back to this activity: onAgreed continues startup and onPrivacyClicked
        // swaps in the privacy dialog.
        dialog.setCallback(this);
    }
}
