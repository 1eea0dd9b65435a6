/*
 * Counts valid ad views per content id. startTimer gives each caller key a Timer that runs
 * ShowCountTask every second. After delaySecond ticks, the task adds one to a counter stored
 * through GlobalField under the content id. When that counter reaches defaultAllCount, the task
 * resets it to 0 and sendViewAdNum posts to ViewAdNumApi. The task then cancels its Timer and
 * drops its key from the shared timers map. stopTimer cancels a timer early, so an ad closed too
 * soon is never counted.
 */
package com.fm.kanya.ad2;

import android.content.Context;
import android.text.TextUtils;

import com.fm.kanya.reward.AdRequestUtils;
import com.fm.kanya.reward.AppLogger;
import com.fm.kanya.reward.ParamsBuilder;
import com.renlemex.api.ViewAdNumApi;
import com.renlemex.base.conf.GlobalField;
import com.renlemex.base.http.HttpCallback;
import com.renlemex.base.thread.ThreadManager;
import com.renlemex.base.util.SmLog;

import java.util.HashMap;

/**
 * 广告展示计数器：展示持续指定秒数后累计一次有效展示，累计达到上报次数时上报。
 */
public class AdShowCounter {

    public static final String EMPTY_KEY  = "";
    public static AdShowCounter instance;
    public HashMap<String, java.util.Timer> timers;
    /**
     * Static, so the threshold set by setDefaultAllCount applies to every content id and instance.
     */
    public static int defaultAllCount = 10;

    public static int getDefaultAllCount() {
        return defaultAllCount;
    }
    /**
     * 获取单例实例。
     *
     * @return AdShowCounter 实例
     */
    public static synchronized AdShowCounter getInstance() {
        if (instance == null) {
            instance = new AdShowCounter();
        }
        return instance;
    }

    public AdShowCounter() {
        timers = new HashMap<String, java.util.Timer>();
    }

    /**
     * 启动展示计时器，每秒计数一次，达到触发秒数后累计展示次数。
     *
     * @param context         Android 上下文
     * @param key             定时器 key，用于取消或存储
     * @param adContentId     广告内容 ID，用于持久化统计
     * @param delaySecond     定时器触发秒数
     */
    public void startTimer(Context context, String key, String adContentId, int delaySecond) {
        // A key that is already running is left untouched: its tick count is not reset, and a
        // different adContentId passed for the same key is ignored.
        java.util.Timer timer = timers.get(key);
        if (timer == null) {
            timer = new java.util.Timer();

            ShowCountTask showTimerTask = new ShowCountTask(context, key, adContentId, timer, delaySecond);
            // The first tick comes one second after start and then one per second, so a
            // delaySecond of 3 is counted about three seconds in; values of 1 or less count on the
            // first tick.
            timer.schedule(showTimerTask, 1000, 1000);

            timers.put(key, timer);
        }
    }

    /**
     * 停止指定 key 的定时器并释放资源。
     *
     * @param key 定时器 key
     */
    public void stopTimer(String key) {
        // Stopping before the threshold throws away the elapsed ticks and saves nothing to the
        // stored counter.
        java.util.Timer timer = timers.get(key);
        if (timer != null) {
            timer.cancel();
            timers.remove(key);
        }
    }


    public void setDefaultAllCount(String defaultAllCounts) {

        try {
           // Only positive integers change the threshold. "0", "-5", "abc" or null leave it as it
           // was, and parse errors are printed.
           int counts =  Integer.parseInt(defaultAllCounts);
            if(counts>0){
                    defaultAllCount = counts;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送有效展示统计接口。
     */
    private void sendViewAdNum(final Context context, final String adContentId) {
        ThreadManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                // 组装服务接口参数
                ViewAdNumApi.Params bizParams = new ViewAdNumApi.Params();
                bizParams.contentId = adContentId;

                // 业务额外参数
                HashMap<String, String> extParams = new HashMap<>();
                // No extra business fields are sent; the request carries only the content id and
                // the base params.
                String paramsStr = AdRequestUtils.getBaseParams(context);
                bizParams.fullParams = ParamsBuilder.getInstance().buildFullParams(paramsStr, null, extParams, context);

                ViewAdNumApi api = new ViewAdNumApi();
                api.postViewAdNum(bizParams,context, new HttpCallback<ViewAdNumApi.Results>() {

                    @Override
                    public void onResponse(int statusCode, String statusMsg, ViewAdNumApi.Results response) {
                        if(response != null && response.code == 0) {
                            AppLogger.log("ad/viewAdNum " + "  ValidAdShow" + " [" + "" + "] upload succeed.");
                        } else {
                            AppLogger.log("ad/viewAdNum " + "  ValidAdShow" + " [" +"" + "] upload fail!");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppLogger.logError(e);
                    }

                    @Override
                    public void onNetworkException(Exception e) {
                        AppLogger.logError(e);
                    }
                });
            }
        });
    }


    /**
     * 展示计时任务，每秒计数，达到触发秒数后累加持久化的展示次数，
     * 达到上报次数时上报并清零。
     */
    public class ShowCountTask extends java.util.TimerTask {

        public java.util.Timer timer;
        public String timerKey;
        public int tickCount = 0;
        /**
         * The default of 2 is always replaced by delaySecond in the constructor.
         */
        public int threshold = 2;
        public String adContentId;
        public Context context;

        /**
         * @param context       Android 上下文
         * @param timerKey      定时器 key
         * @param adContentId   广告内容 ID
         * @param timer         Timer 实例
         * @param delaySecond   触发秒数
         */
        public ShowCountTask(Context context, String timerKey, String adContentId, java.util.Timer timer, int delaySecond) {
            tickCount = 0;
            this.timer = timer;
            this.timerKey = timerKey;
            this.adContentId = adContentId;
            this.context = context;
            this.threshold = delaySecond;
        }

        @Override
        public void run() {
            tickCount += 1;
            // Example with defaultAllCount 10: a stored value of 9 gives num 10, so 0 is saved and
            // a report is sent. A stored value of 3 just saves 4.
            if(tickCount >= threshold) {
                // 超过限定时间, 上报广告展示情况
                Context context = this.context;
                // A null context skips counting, but the timer is still cancelled below.
                if (context != null) {
                    // The stored field is keyed by the content id as a string, and the "" +
                    // concatenation turns a null id into "null".
                    int adShowNum = GlobalField.readFieldInt(context, "" + adContentId, 0);
                  int  num = adShowNum + 1;
                    SmLog.info("ad/viewAdNum" + " =defaultAllCount="+getDefaultAllCount()+"  ==adContentId="+adContentId+"  ====adShowNum=="+num);
                    if(adShowNum + 1 >= getDefaultAllCount() ) {
                        GlobalField.saveField(context, "" + adContentId,0 );
                        reportAdShow(AdShowCounter.this, context, adContentId);
                    } else{
                        GlobalField.saveField(context, "" + adContentId, num );
                    }
                }

                // Cancelling from inside the task stops further ticks after this run. Setting the
                // field to null only clears the task's own reference.
                timer.cancel();
                timer = null;
                if(!TextUtils.isEmpty(timerKey)) {
                    // Removing the key lets a later startTimer with the same key create a new
                    // timer and count again.
                    getTimers(AdShowCounter.this).remove(timerKey);
                }
            }
        }
    }


    /**
     * Static bridge that the inner task uses to reach the private sendViewAdNum.
     */
    public static void reportAdShow(AdShowCounter paramAdShowCounter, Context paramContext, String paramString) {
        paramAdShowCounter.sendViewAdNum(paramContext, paramString);
    }

    public static HashMap getTimers(AdShowCounter paramAdShowCounter) {
        return paramAdShowCounter.timers;
    }
}
