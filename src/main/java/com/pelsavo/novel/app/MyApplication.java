/*
 * Application entry point that keeps a static instance, configures shared helpers and routing, and
 * watches for the app going to the background. attachBaseContext stores the instance first, so
 * getInstance works from then on. onCreate registers AppLifeChecker on the process lifecycle and
 * runs AppInitializer only when this is not the first start. onTrimMemory repeats AppLifeChecker's
 * AdStatManager update.
 */
package com.pelsavo.novel.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.init2.AppInitializer;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.http.ServerSetting;
import com.renlemex.common.utils.AppReadFiled;
import com.pelsavo.novel.R;
import com.pelsavo.novel.utils.AppIdContents;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.List;

public class MyApplication extends MultiDexApplication {

  public static MyApplication instance;

  public static MyApplication getInstance() {
    return instance;
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    instance = this;

    try {
      // Android 9 and later reject one WebView data directory shared by several processes of an
      // app. Any process whose name differs from the package name therefore gets its own suffix.
      if (Build.VERSION.SDK_INT >= 28) {
        String processName = getProcessName(this);
        if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
          WebView.setDataDirectorySuffix(processName);
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ServerSetting.init(this);
    // A stored log_tag of 2 turns on LogUtils and ARouter debugging; any other value leaves them
    // off.
    if (2 == AppReadFiled.getInstance().getInt(this, "log_tag")) {
      LogUtils.setDebug(true);
      ARouter.openLog();
      ARouter.openDebug();
    }
    //初始化路由
    RouteHelper.init(this);
    QqjInitInfoHelper.getInstance().saveR(this, "37.1.1.1000001");
    // 微信配置信息
    QqjInitInfoHelper.getInstance().saveWxAppInfo(this, AppIdContents.WX_APP_ID, AppIdContents.WX_APP_SECRET);
    // QQ配置信息
    QqjInitInfoHelper.getInstance().saveQQInfo(this, AppIdContents.QQ_APP_ID);
    // 微博配置信息
    QqjInitInfoHelper.getInstance().saveMicroBlogInfo(this, "");
    //app的标记
    QqjInitInfoHelper.getInstance().saveFlavorsTag(this, "kanya");
    // app的icon
    QqjInitInfoHelper.getInstance().setAppIcon(R.mipmap.icom);

    ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeChecker());

    if (!StateHelper.isFirstStartApp(this)) {
      new AppInitializer().init(this, true);
    }

  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    RouteHelper.destroy();
  }

  public long lastToastTime = 0;

  /**
   * Shows msg only if more than 1000 ms passed since the previous call, whether or not that call
   * showed anything, because lastToastTime is updated on every call. With calls at t, t+600 and
   * t+1400, only the first shows, since the gaps are 600 and 800. An empty msg still resets the
   * timer.
   */
  public void showToast(String msg) {
    long clickCurrentTime = System.currentTimeMillis();
    long timeD = clickCurrentTime - lastToastTime;
    lastToastTime = System.currentTimeMillis();
    if (timeD > 1000 && !TextUtils.isEmpty(msg)) {
      Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
  }


  /**
   * Finds this process's name by matching its pid in the running-process list. Returns null for a
   * null context or when no entry matches.
   */
  private String getProcessName(Context context) {
    if (context == null) {
      return null;
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processInfo = manager.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo processInf : processInfo) {
      if (processInf.pid == android.os.Process.myPid()) {
        return processInf.processName;
      }
    }

    return null;
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // TRIM_MEMORY_UI_HIDDEN arrives once all of the app's UI is hidden. Unlike the path in
    // AppLifeChecker, the event here is skipped on the first start.
    if (TRIM_MEMORY_UI_HIDDEN == level) {
      if (AdStatManager.getInstance().getState() == 3) {
        AdStatManager.getInstance().resetState();
      } else {
        AdStatManager.getInstance().setState(2);
        AdStatManager.getInstance().setBackgroundTime(System.currentTimeMillis());
        if (!StateHelper.isFirstStartApp(this)) {
          AppEventHttpUtils.event(1, "");
        }
      }
    }
  }
}
