/*
 * Holds two server calls used by several screens. rewardGold claims a task's coins through the
 * app's HttpCall client and shows the result as a toast. downBookFile streams a file to app
 * storage on a new thread. It posts every callback back to the main thread through a Handler, so
 * progress and results always arrive in the order they were produced.
 */
package com.pelsavo.novel.utils.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fm.kanya.download.DownloadCallback;
import com.pelsavo.novel.app.MyApplication;

import com.fm.kanya.net.ApiEndpoints;
import com.fm.kanya.reward.RewardGoldCallback;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.util.ToastUtils;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.shelf.RewardBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/** Small server calls made from several screens. */
public class SystemHttpUtils {

    /** Claims the coins of a task (a rewarded ad slot: type 1); tells the coins and the callback on success. */
    public static void rewardGold(final Activity activity, String taskId, int type, final RewardGoldCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("type", type);
        // The answer is parsed as ComBaseBean<RewardBean>, which is why success can cast getData()
        // to RewardBean.
        HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.clickAdAwardPath,
                new TypeToken<ComBaseBean<RewardBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        RewardBean reward = (RewardBean) bean.getData();
                        // A toast is skipped when the server returns no reward or the activity is
                        // closing, because a finishing activity should not show one.
                        if (reward != null && !activity.isFinishing()) {
                            ToastUtils.getInstance().show(activity, "+" + reward.getGold() + "金币");
                        }
                        // The callback runs on every success, even when no toast was shown; on
                        // errorMsg it is not called.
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

    /**
     * Downloads url into the app's "books" folder as name, off the main thread; tells the progress
     * (type 0), the finished file's path (type 1) or a failure (type -1) on the main thread.
     */
    public static void downBookFile(final String url, final String name, final DownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = new File(MyApplication.getInstance().getFilesDir(), "books");
            File file = new File(dir, name);
            try {
                dir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength is -1 when the server sends no length, and the check below then
                // keeps progress at 0.
                long total = conn.getContentLength();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // writes at most 8192 bytes.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Copied into a final local so the posted lambda sees this chunk's value;
                        // e.g. 8192 of 20480 bytes gives 0.4.
                        final float progress = total > 0 ? (float) done / total : 0;
                        main.post(() -> callback.onResult(0, progress, null));
                    }
                }
                // Posted only after try-with-resources has closed both streams, so the file is
                // complete when its path is reported.
                main.post(() -> callback.onResult(1, 1, file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception lands here, including a failed mkdirs that shows up as an
                // exception when the FileOutputStream is opened.
                main.post(() -> callback.onResult(-1, 0, null));
            }
        }).start();
    }
}
