package com.pelsavo.novel.utils.listen;

import android.content.Context;

import com.fm.kanya.event.ListenEvent;
import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.utils.SharedPreUtils;
import com.renlemex.common.utils.EventHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Listening counters kept in SharedPreUtils (seconds): lock time (free-listen quota used), task
 * time (listen task) and speed time (speed task), with the task targets the listen config sets
 * (0 = no task). The on* calls keep the last progress for the listen screen.
 */
public class ListenTaskHelper {
    private static final ListenTaskHelper INSTANCE = new ListenTaskHelper();
    public int mTaskTime;
    public int mSpeedTime;
    public int taskProgress;
    public int taskRemaining;
    public int speedRemaining;
    public int activityTime;

    public static ListenTaskHelper getInstance() {
        return INSTANCE;
    }

    private int get(String key) {
        return SharedPreUtils.getInstance().getInt(key, 0);
    }

    private void add(String key, int seconds) {
        SharedPreUtils.getInstance().putInt(key, get(key) + seconds);
    }

    public void saveLockTime(int seconds) {
        add("listen_lock_time", seconds);
    }

    public int getLockTime() {
        return get("listen_lock_time");
    }

    public void saveTaskTime(int seconds) {
        add("listen_task_time", seconds);
    }

    public int getTaskTime() {
        return get("listen_task_time");
    }

    public void saveSpeedTime(int seconds) {
        add("listen_speed_time", seconds);
    }

    public int getSpeedTime() {
        return get("listen_speed_time");
    }

    public int getmTaskTime() {
        return mTaskTime;
    }

    public int getmSpeedTime() {
        return mSpeedTime;
    }

    public void setTaskTargets(int taskTime, int speedTime) {
        mTaskTime = taskTime;
        mSpeedTime = speedTime;
    }

    /** True while the quota used (saved plus unsaved seconds) is below the free quota. */
    public boolean isCanListen(int lockTime, int allListenTime) {
        return getLockTime() + lockTime < allListenTime;
    }

    /** True when the end of the free quota was not reported yet today. */
    public boolean isCanEventStop() {
        return SharedPreUtils.getInstance().getLong("listen_stop_event", 0) < System.currentTimeMillis() - 24 * 3600 * 1000L
                && markStopEvent();
    }

    private boolean markStopEvent() {
        SharedPreUtils.getInstance().putLong("listen_stop_event", System.currentTimeMillis());
        return true;
    }

    /**
     * The listen task's target is reached: the first time, the server records it
     * (welfare/finishAudioTask) and gives its reward (welfare/giveAudioReward), which is shown.
     */
    public void finishTimeTask() {
        if (mTaskTime != 0) {
            call(ApiEndpoints.finishAudioTaskPath, new HashMap<>(), data -> call(ApiEndpoints.giveAudioRewardPath, new HashMap<>(), reward -> {
                MyApplication.getInstance().showToast("听书任务完成，获得" + reward.get("gold").getAsInt() + "金币");
                EventHelper.showListenPopup(MyApplication.getInstance(), EventHelper.LISTEN_TIME_TASK_POPUP, getTaskTime() + "");
            }));
        }
        mTaskTime = 0;
        taskProgress = 100;
        taskRemaining = 0;
    }

    public void onListenTaskChange(int progress, int remaining) {
        taskProgress = progress;
        taskRemaining = remaining;
    }

    public void onSpeedTimeChange(int remaining) {
        speedRemaining = remaining;
    }

    /**
     * The speed task's target is reached: the server answers the speed-up it gives to the listen
     * activity's time (audio/getAccelerateTime), shown, and the activity's rewards reload.
     */
    public void onSpeedTimeFinish() {
        if (mSpeedTime != 0) {
            call(ApiEndpoints.accelerateTimePath, new HashMap<>(), data -> {
                MyApplication.getInstance().showToast("听书加速" + data.get("accelerate_time").getAsInt() / 60 + "分钟");
                EventBus.getDefault().post(new ListenEvent(12));
            });
        }
        mSpeedTime = 0;
        speedRemaining = 0;
    }

    public void changeActivityTask(int seconds) {
        activityTime = seconds;
    }

    public void stopActivityTaskTimer() {
        activityTime = 0;
    }

    /**
     * Claims a listen activity reward (audio/finishActiveTask); on success the gold is shown and
     * ListenEvent(12) tells the listen screen to reload its rewards.
     */
    public void obtainActivityTaskReward(Context context, String taskId, String id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("id", id);
        params.put("type", type);
        call(ApiEndpoints.finishActiveTaskPath, params, data -> {
            MyApplication.getInstance().showToast("领取成功");
            EventHelper.showListenPopup(context, EventHelper.LISTEN_ACTIVITY_TASK_POPUP, activityTime + "");
            EventBus.getDefault().post(new ListenEvent(12));
        });
    }

    /** One request of the listen tasks; its data reaches onData, an error is shown. */
    private void call(String path, HashMap<String, Object> params, Consumer<JsonObject> onData) {
        HttpCall.create().get(params, HttpContents.BASE_URL, path,
                new TypeToken<ComBaseBean<JsonObject>>() {
                }, new HttpCallLinster<ComBaseBean<JsonObject>>() {
                    @Override
                    public void success(ComBaseBean<JsonObject> bean) {
                        onData.accept(bean.getData() == null ? new JsonObject() : bean.getData());
                    }

                    @Override
                    public void errorMsg(String msg) {
                        MyApplication.getInstance().showToast(msg);
                    }

                    @Override
                    public void complete() {
                    }
                });
    }
}
