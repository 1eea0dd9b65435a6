package com.pelsavo.novel.utils.user;

import android.app.Activity;

import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.reward.RewardGoldCallback;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.util.ToastUtils;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.shelf.RewardBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.HashMap;

/** Small server calls made from several screens. */
public class SystemHttpUtils {

    /** Claims the coins of a task (a rewarded ad slot: type 1); tells the coins and the callback on success. */
    public static void rewardGold(final Activity activity, String taskId, int type, final RewardGoldCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("type", type);
        HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.clickAdAwardPath,
                new TypeToken<ComBaseBean<RewardBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        RewardBean reward = (RewardBean) bean.getData();
                        if (reward != null && !activity.isFinishing()) {
                            ToastUtils.getInstance().show(activity, "+" + reward.getGold() + "金币");
                        }
                        callback.success();
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (!activity.isFinishing()) {
                            ToastUtils.getInstance().show(activity, msg);
                        }
                    }

                    @Override
                    public void complete() {
                    }
                });
    }
}
