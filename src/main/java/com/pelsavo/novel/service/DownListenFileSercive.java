/*
 * Downloads chapter audio files. Callers send a start or cancel action with the beans serialized
 * as JSON. Start resolves each bean's audio URL, from the bean or from the server, and queues
 * download on a single-thread executor, so files download one at a time in queue order. Cancel
 * puts the id into a synchronized set that the download loop checks on each read. Every state
 * change goes through publish.
 */
package com.pelsavo.novel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads chapter audio into FileUtils.getAudioPath (where PlayService looks first). Commands:
 * TYPE_DOWN_ONE / TYPE_DOWN_LIST start, TYPE_DOWN_CANNEL_ONE / TYPE_DOWN_CANNEL_LIST cancel. Each
 * bean's progress (downstate, downPross) is stored and posted on EventBus.
 */
public class DownListenFileSercive extends Service {
    /**
     * With one worker thread, queued chapters download one after another and never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The main thread writes this set in onStartCommand and the worker reads it in download, so it
     * is synchronized.
     */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<>());

    public static void sendAudioCommand(Context context, String action, ListenAudioBean bean) {
        // Wraps one bean in a list, so single and list commands travel the same way.
        sendAudioListCommand(context, action, Collections.singletonList(bean));
    }

    public static void sendAudioListCommand(Context context, String action, List<ListenAudioBean> beans) {
        Intent intent = new Intent(context, DownListenFileSercive.class);
        intent.setAction(action);
        // Beans travel as JSON, so the service works on new objects parsed from it. Changes reach
        // the screen only through publish, not through the caller's objects.
        intent.putExtra("beans", new Gson().toJson(beans));
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        ArrayList<ListenAudioBean> beans = new Gson().fromJson(intent.getStringExtra("beans"),
                new TypeToken<ArrayList<ListenAudioBean>>() {
                }.getType());
        // Any action other than the two start names is handled as a cancel.
        boolean start = intent.getAction().equals("TYPE_DOWN_ONE") || intent.getAction().equals("TYPE_DOWN_LIST");
        for (ListenAudioBean bean : beans) {
            if (start) {
                // Beans already downloaded (state 1) are skipped.
                if (bean.getDownstate() == 1) {
                    continue;
                }
                // Removing the id first lets a chapter cancelled earlier download again.
                cancelled.remove(bean.get_id());
                // State 2 means downloading. It reaches listeners only with the bean's first
                // publish.
                bean.setDownstate(2);
                fetchUrl(bean);
            } else {
                // Cancel marks the id and resets state and progress at once. A download already
                // running stops at its next read and returns without publishing, so this reset is
                // the last state listeners see.
                cancelled.add(bean.get_id());
                bean.setDownstate(0);
                bean.setDownPross(0);
                publish(bean);
            }
        }
        return START_NOT_STICKY;
    }

    /** A bean with no audio URL yet asks the server for the chapter's audio in its voice. */
    private void fetchUrl(ListenAudioBean bean) {
        if (!TextUtils.isEmpty(bean.getAudio_url())) {
            executor.execute(() -> download(bean));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bean.getBookId());
        params.put("chapter_num", bean.getChapter_num());
        params.put("voice_id", bean.getTimbre_id());
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GETAUDIO_URL, new TypeToken<ComBaseBean<ListenAudioBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean baseJson) {
                ListenAudioBean audio = (ListenAudioBean) baseJson.getData();
                // Only status 1 counts as ready audio. Anything else runs the same path as a
                // network error and resets the state to 0.
                if (audio != null && audio.getStatus() == 1) {
                    bean.setAudio_url(audio.getAudio_url());
                    executor.execute(() -> download(bean));
                } else {
                    errorMsg("");
                }
            }

            @Override
            public void errorMsg(String msg) {
                bean.setDownstate(0);
                publish(bean);
            }

            @Override
            public void complete() {
            }
        });
    }

    private void download(ListenAudioBean bean) {
        File file = new File(FileUtils.getAudioPath(bean.getBookId(), bean.get_id()));
        // Bytes go to a ".part" file that is renamed only after the whole body is read. A partial
        // file therefore never sits at the path that PlayService and the download list check.
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(bean.getAudio_url()).openConnection();
            // This is -1 when the response has no length. Progress is then not published until the
            // end.
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Cancellation is checked after each read, before writing, so it takes effect
                    // within one buffer of at most 8 KiB.
                    if (cancelled.contains(bean.get_id())) {
                        part.delete();
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent comes from bytes, with a floor of 1 so a started download never
                        // shows 0. For example, 4,096 of 1,000,000 bytes gives 0, raised to 1, and
                        // 500,000 gives 50.
                        bean.setDownPross((int) Math.max(1, done * 100 / total));
                        publish(bean);
                    }
                }
            }
            // If the rename fails, the bean goes back to not downloaded (0).
            if (part.renameTo(file)) {
                bean.setDownstate(1);
                bean.setDownPross(100);
            } else {
                bean.setDownstate(0);
            }
        } catch (Exception e) {
            // Connection, read or write errors all delete the partial file and reset the state to
            // 0.
            e.printStackTrace();
            part.delete();
            bean.setDownstate(0);
        }
        publish(bean);
    }

    /** Stores the bean's state and posts it, on the main thread. */
    private void publish(ListenAudioBean bean) {
        // Saving and posting run on the main thread. Handler posts run in order, so the database
        // and EventBus subscribers get the worker's updates in the order they happened.
        main.post(() -> {
            BookRepository.getInstance().saveListenAudioBean(bean);
            EventBus.getDefault().post(bean);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the worker and drops downloads still queued.
        executor.shutdownNow();
    }
}
