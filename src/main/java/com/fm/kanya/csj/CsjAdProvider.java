/*
 * Ad provider that connects the shared ad framework to the TTAdSdk platform. init starts the SDK
 * with a fixed config and keeps the returned TTAdManager. Each createQqj*AdType method builds the
 * matching Csj ad type. It gives the type an AdLoadListener that stores a reported flag, then lets
 * the type create its loader from the same manager. When init has not set the manager, each create
 * method fetches it lazily with TTAdSdk.getAdManager().
 */
package com.fm.kanya.csj;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.fm.kanya.ad.config.AdConstants;
import com.fm.kanya.ad.AdManager;
import com.fm.kanya.adcore.AdProvider;
import com.fm.kanya.adcore.AdType;
import com.fm.kanya.ad.AdListener;
import com.fm.kanya.adcallback.BannerAdListener;
import com.fm.kanya.adcallback.InterstitialAdCallback;
import com.fm.kanya.adcallback.NativeAdListener;
import com.fm.kanya.adcallback.SplashAdCallback;
import com.renlemex.ad.QqjAdItem;

public class CsjAdProvider extends AdProvider {
    /**
     * Shared by every ad type this provider creates; init sets it, or the first create call
     * fetches it when init has not filled it.
     */
    public TTAdManager adManager;

    @Override
    public AdType<InterstitialAdCallback> createQqjInterstitialAdType(Activity activity) {
        // Falls back to the SDK's manager when init has not set one; every create method repeats
        // this check, so a create call made before init still tries to obtain a manager.
        if(adManager == null){
            adManager = TTAdSdk.getAdManager();
        }
        // The listener writes whatever flag the ad type reports into adItem.flag; the banner type
        // reports the SDK's request_id here.
        CsjInterstitialAdType type = new CsjInterstitialAdType(activity,new AdLoadListener() {
            @Override
            public void onAdLoad(String flag) {
                adItem.flag = flag;
            }
        });
        // If the manager is still null or the activity is no longer valid, the type is returned
        // without a loader.
        type.createAdLoader(adManager);
        return type;
    }

    @Override
    public AdType<BannerAdListener> createQqjBannerAdType(Activity activity) {
        if(adManager == null){
            adManager = TTAdSdk.getAdManager();
        }
        CsjBannerAdType type = new CsjBannerAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String flag) {
                adItem.flag = flag;
            }
        });
        type.createAdLoader(adManager);
        return type;
    }

    @Override
    public AdType<NativeAdListener> createQqjNativeAdType(Activity activity) {
        if(adManager == null){
            adManager = TTAdSdk.getAdManager();
        }
        CsjNativeAdType type = new CsjNativeAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String flag) {
                adItem.flag = flag;
            }
        });
        type.createAdLoader(adManager);
        return type;
    }

    @Override
    public AdType<SplashAdCallback> createQqjSplashAdType(Activity activity) {
        if(adManager == null){
            adManager = TTAdSdk.getAdManager();
        }
        if(adManager != null){
            // Only the splash path asks the SDK for runtime permissions, and it does so before the
            // splash type is built and its loader created.
            adManager.requestPermissionIfNecessary(activity);
        }
        CsjSplashAdType type = new CsjSplashAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String flag) {
                adItem.flag = flag;
            }
        });
        type.createAdLoader(adManager);
        return type;
    }

    @Override
    public AdType<AdListener> createQqjVideoAdType(Activity activity) {
        if(adManager == null){
            adManager = TTAdSdk.getAdManager();
        }
        CsjVideoAdType type = new CsjVideoAdType(activity, new AdLoadListener() {
            @Override
            public void onAdLoad(String flag) {
                adItem.flag = flag;
            }
        });
        type.createAdLoader(adManager);
        return type;
    }

    @Override
    public void init(Context context, String appid) {
        // Starts the SDK and keeps the manager it returns, replacing any manager fetched lazily
        // before.
        adManager = TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appid)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false)
                        .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)//是否支持多进程，true支持
                        .asyncInit(true)
                        .customController(new TTCustomController() {
                            // All four controller answers are false, so the SDK is told not to use
                            // Wi-Fi state, phone state, external write access or location.
                            @Override
                            public boolean isCanUseWifiState() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }
                        })
                        .needClearTaskReset()
                        .build());
        // A null manager is reported as an init failure through AdManager with a null first
        // argument and an item that carries only the platform, so the failure is tied to no code
        // id.
        if(adManager == null){
            QqjAdItem adItem = new QqjAdItem(AdConstants.PLATFORM_CSJ, "", -1, "", -1);
            AdManager.getInstance().reportError(null,adItem,"2000001", "广告 SDK 初始化失败~");
        }
    }
}
