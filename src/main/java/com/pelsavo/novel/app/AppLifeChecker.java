/*
 * Tracks whether the app's own process has left the foreground and, when it has, updates the
 * shared AdStatManager state. MyApplication registers it on the process-wide lifecycle, so
 * ON_START and ON_STOP arrive for the app as a whole rather than for one screen. On stop it looks
 * up its own process's importance; on start it only clears the flag.
 */
package com.pelsavo.novel.app;

import android.app.ActivityManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.LogUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.List;

public class AppLifeChecker implements LifecycleObserver {

    //标记应用是否位于后台
    public boolean inBackground;

    public AppLifeChecker() {
    }

    //应用处于前台后台切换过后触发
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtils.log("onAppBackground...");
        checkBackground(MyApplication.getInstance().getApplicationContext());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (inBackground) {
            inBackground = false;
            LogUtils.log("from background to foreground!");
        }
        LogUtils.log("onAppForeground");
    }

    /**
     * Returns true only when the process named like the package is found with an importance other
     * than foreground. A null process list, or no matching entry, returns false and leaves
     * inBackground as it was.
     */
    public boolean checkBackground(Context context) {
        //获取手机中正在运行的所有APP的进程集合
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList == null) {
            return false;
        }
        //遍历所有APP进程集合
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (appProcess.processName.equals(context.getPackageName())) { //是否可以找到对应的APP
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { //判断APP进程状态
                    //后台运行
                    inBackground = true;
                    LogUtils.log(">>> 后台 " + appProcess.processName);
                    // A state of 3 is only reset. Any other state becomes 2, the current time is
                    // stored and an event is sent, with no first-start check here.
                    if (AdStatManager.getInstance().getState() == 3) {
                        AdStatManager.getInstance().resetState();
                    } else {
                        AdStatManager.getInstance().setState(2);
                        AdStatManager.getInstance().setBackgroundTime(System.currentTimeMillis());
                        AppEventHttpUtils.event(1, "");
                    }
                    return true;
                }
                inBackground = false;
                LogUtils.log(">>> 前台 " + appProcess.processName);
                break;
            }
        }
        return false;
    }
}
