/*
 * Starts logging, the ad SDK, the X5 web environment, Bugly and Umeng analytics. init sets up
 * LogManager and sends a stat report. It starts the ad SDK only when asked and only in the process
 * named after the package. Then, in every process, it spawns a thread running initThirdPartySdks.
 * That thread lowers its own priority, attaches the context to AppContext and, after a 200 ms
 * pause, starts Bugly, Umeng and the Huawei verifier hook.
 */
package com.fm.kanya.init2;

import android.app.ActivityManager;
import android.content.Context;

import com.fm.kanya.app.AppContext;
import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.core.LogManager;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.net.ChannelUtil;
import com.renlemex.ad.QqjAdSdk;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.utils.AppIdContents;
import com.pelsavo.novel.utils.other.LoadedApkHuaWei;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AppInitializer {
    private void initThirdPartySdks(Context context) {
        QbSdk.initTbsSettings(new HashMap<>());
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean finished) {
            }
        });
        // The single-argument form changes only the calling thread, here the worker started by
        // init; the X5 calls above were issued before the change.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        AppContext.init(true, null);
        AppContext.attachContext(context);

        // An interrupt during the sleep skips every SDK call left in this block, and the exception
        // is only printed.
        try {
            Thread.sleep(200);
            Bugly.init(MyApplication.getInstance(), "YOUR_BUGLY_APP_ID", false);
            // 设置渠道
            Bugly.setAppChannel(MyApplication.getInstance(), ChannelUtil.getChannel(context));
            UMConfigure.init(MyApplication.getInstance(), AppIdContents.UMENT_KEY, ChannelUtil.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            LoadedApkHuaWei.hookHuaWeiVerifier(MyApplication.getInstance());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void init(Context context, boolean initAdSdk) {
        LogManager.getInstance().init(MyApplication.getInstance());
        AdStatManager.getInstance().report();
        String processName = getProcessName(context);
        // When getProcessName finds no matching process it returns null, equals then fails, and
        // the ad SDK is skipped as well.
        if (context.getPackageName().equals(processName)) {
            LogUtils.log("key===" + ChannelUtil.getChannel(context));

            // Both outcomes are only logged; init does not wait for either, so the worker thread
            // below starts regardless.
            if (initAdSdk) {
                QqjAdSdk.init(ChannelUtil.getChannel(context), AdConfigLoader.getAdConfig(context), context, new AdInitListener() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.log("ad sdk init fail: " + code + " / " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.log("ad sdk init success.");
                    }
                });
            }
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                initThirdPartySdks(context);
            }
        }).start();
    }

    private String getProcessName(Context context) {
        // Matches the current pid against the running processes; a null context or no match yields
        // null.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
