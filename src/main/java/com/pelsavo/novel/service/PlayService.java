/*
 * Plays audiobook chapters in an Android service built around one IjkMediaPlayer, and keeps
 * listening-time counters in step with ListenTaskHelper. A start intent names a book and a
 * chapter. onStartCommand reads the book, fetches its chapter list through an Rx single, then
 * dispatches the intent's action to play, pause or skip. playChapter resolves a chapter to a local
 * file, a cached audio record or a server request. playAudio prepares the player asynchronously,
 * and the prepared listener starts playback, which begins a one-second tick on progressHandler
 * that re-posts itself. playState moves between idle, prepare, play and pause, and most public
 * methods check it before they touch the player.
 */
package com.pelsavo.novel.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.SingleTransformer;
import com.fm.kanya.event.ListenEvent;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.pelsavo.novel.pagereader.utils.NetworkUtils;
import com.fm.kanya.util.ListenProgressHelper;
import com.fm.kanya.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.renlemex.common.utils.AppReadFiled;
import com.renlemex.common.utils.EventHelper;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.receiver.AudioBroadcastReceiver;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.listen.AudioFocusManager;
import com.pelsavo.novel.utils.listen.EventCallback;
import com.pelsavo.novel.utils.listen.ListenConstant;
import com.pelsavo.novel.utils.listen.ListenNotificationUtils;
import com.pelsavo.novel.utils.listen.ListenTaskHelper;
import com.pelsavo.novel.utils.listen.MediaSessionManager;
import com.pelsavo.novel.utils.listen.OnPlayerEventListener;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.listen.QuitTimer;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Works as both a started and a bound service: binders hand out the live instance, and onCreate
 * registers it with PlayAppHelper so that static callers such as updateChapterFor can reach it.
 */
public class PlayService extends Service {

    /**
     * progressHandler acts only on MSG_TICK and MSG_SEEK; any other message code falls through its
     * switch and does nothing.
     */
    public static final int MSG_TICK = 0;
    public static final int MSG_SEEK = 3;

    public CollBookBean collBook;
    /**
     * Stays -1 until the first start intent sets it from the "chapterPosition" extra. playChapter
     * wraps it back into range before any list access.
     */
    public int chapterIndex = -1;
    /**
     * Null means the chapter list for collBook is not loaded yet; onStartCommand and the
     * navigation methods test for null on that basis.
     */
    public List<BookChapterBean> chapters;
    public boolean firstLaunch = true;
    private static final int STATE_IDLE = 100;
    private static final int STATE_PREPARE = 101;
    private static final int STATE_PLAY = 102;
    private static final int STATE_PAUSE = 103;
    /**
     * Only the four STATE_ constants are ever assigned here; the isIdle, isPreparing, isPlaying
     * and isPaused predicates read this field.
     */
    public int playState = STATE_IDLE;
    public IjkMediaPlayer player;
    public AudioFocusManager audioFocus;
    public MediaSessionManager mediaSession;
    public OnPlayerEventListener playerListener;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it exists for exactly the service's
     * lifetime.
     */
    public final AudioBroadcastReceiver audioReceiver = new AudioBroadcastReceiver();
    public boolean started = false;
    /**
     * onTick raises this from 1 to 3 while no player listener is set. That gives at most two
     * ListenEvent(11) posts, because nothing shown here resets the field.
     */
    public int prepareRetries = 1;
    public ListenAudioBean audioBean;
    public int duration = 0;
    public long pauseTime = 0;
    public int tickCount = 0;
    /**
     * Counts ticks since the last idle event or the last setPlayMode call; playMode sets the
     * threshold at which it fires.
     */
    public int idleTicks = 0;
    /**
     * Mode 1 posts ListenEvent(7) once idleTicks exceeds 600 ticks; mode 2 posts ListenEvent(8)
     * once it exceeds 30.
     */
    public int playMode = 1;
    public long startTime = 0;
    public int activityTime = 0;
    /**
     * lockTime, taskTime and speedTimeCount hold seconds not yet saved to ListenTaskHelper. The
     * tick flushes each one and zeroes it at fixed multiples.
     */
    public int lockTime = 0;
    /**
     * allListenTime, speedTime and taskLimitTime are limits where zero means none is set; the tick
     * checks each for zero before enforcing it.
     */
    public int allListenTime = 0;
    public int speedTimeCount = 0;
    public int speedTime = 0;
    public int taskTime = 0;
    public int taskLimitTime = 0;
    /**
     * While true, hitting the total listening cap still stops playback, but the end-task report
     * and ListenEvent(9) are skipped.
     */
    public boolean stopped = false;

    public PlayService() {
    }

    public class PlayBinder extends Binder {

        /**
         * Returns the service object itself, so a bound client calls its public methods directly.
         */
        public PlayService getService() {
            return PlayService.this;
        }

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sent, as a string, with every eventListenBook report of this service instance, tying
        // those reports to one session.
        startTime = System.currentTimeMillis();
        ListenNotificationUtils.get().init(this);
        // collBook is still null here because onCreate runs before any start intent is handled.
        ListenNotificationUtils.get().initFirst(collBook,"未知");
        initPlayer();
        initMediaSession();
        initAudioFocus();
        // onCreate creates the player before its helpers and registers with PlayAppHelper last.
        // progressHandler is a field initializer, so it already exists when the quit timer
        // receives it.
        setupHooks();
        registerAudioReceiver();
        initQuitTimer();
        PlayAppHelper.get().setPlayService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsaved lock and speed seconds are kept only when their limits were active, which
        // matches the tick flushing them only under those limits.
        if (allListenTime != 0) {
            ListenTaskHelper.getInstance().saveLockTime(lockTime);
        }
        if (speedTime != 0) {
            ListenTaskHelper.getInstance().saveSpeedTime(speedTimeCount);
        }
        ListenTaskHelper.getInstance().saveTaskTime(taskTime);
        ListenTaskHelper.getInstance().stopActivityTaskTimer();
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", false);
        // Messages are cleared and the handler nulled before the player is released, so no pending
        // tick can reach it; startPlayback refuses to run with a null handler.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        if (null != player) {
            // The player is reset and then released, and the field is nulled; after this,
            // initPlayer would build a new instance.
            player.reset();
            player.release();
            player = null;
        }
        ListenProgressHelper.getInstance().setProgressListener(null);
        audioFocus.abandonAudioFocus();
        mediaSession.release();
        unregisterReceiver(audioReceiver);
        ListenNotificationUtils.get().cancelAll();
        PlayAppHelper.get().setPlayService(null);
        // Disposes any pending chapter-list query, so its callback cannot store chapters or
        // dispatch an intent after destruction.
        chapterLoads.clear();
        ReadUtils.setArrayListNull(chapters);
        QuitTimer.getInstance().stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ListenNotificationUtils.get().initFirst(collBook,"未知");
        // A null intent returns the default result without changing any state.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        String bookId = intent.getStringExtra("bookid");
        // Intents without a bookid, such as those from startAction, act only on a book whose
        // chapters are already loaded; otherwise they are dropped.
        if (TextUtils.isEmpty(bookId)) {
            if (null != collBook && null != chapters) {
                handleIntentAction(intent);
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            // Switching to another book stops playback, cancels any pending chapter load and
            // clears the list so that it is fetched again for the new book.
            if (null != collBook && !bookId.equals(collBook.get_id())) {
                stopPlayback();
                chapterLoads.clear();
                chapters = null;
            }
            collBook = BookRepository.getInstance().getCollBook(bookId);
            // An unknown id leaves collBook null, so later action-only intents are ignored until a
            // valid bookid arrives.
            if (null == collBook) {
                return super.onStartCommand(intent, flags, startId);
            }
            ListenProgressHelper.getInstance().setBookId(bookId);
            ListenProgressHelper.getInstance().setCover(collBook.getCover());
        }
        // Missing extra means chapter 0. This overwrites chapterIndex even during playback, so an
        // action such as TYPE_NEXT in the same intent works from the new index.
        chapterIndex = intent.getIntExtra("chapterPosition", 0);
        if (firstLaunch) {
            firstLaunch = false;
            ListenNotificationUtils.get().initFirst(collBook,"未知");
        }
        // The chapter list is loaded once per book. Later intents for that book dispatch their
        // action immediately.
        if (null == chapters) {
            EventBus.getDefault().post(new ListenEvent(5));
            showLoadingNotification();
            loadChapters(intent);
        } else {
            handleIntentAction(intent);
        }
        // With START_REDELIVER_INTENT, Android restarts a killed service and delivers this intent
        // again, which reloads the same book and chapter.
        return Service.START_REDELIVER_INTENT;
    }

    private void initMediaSession() {
        mediaSession = new MediaSessionManager(this);
    }

    private void initAudioFocus() {
        audioFocus = new AudioFocusManager(this);
    }

    private void initQuitTimer() {
        // The quit timer shares progressHandler with the tick; its callback ignores every value it
        // receives.
        QuitTimer.getInstance().init(this, progressHandler, new EventCallback<Long>() {
            @Override
            public void onEvent(Long aLong) {
            }
        });
    }

    private void registerAudioReceiver() {
        IntentFilter audioFilter = new IntentFilter();
        // Headphone unplugging, the custom lock action and screen on/off events all go to
        // audioReceiver, not to handleIntentAction directly.
        audioFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        audioFilter.addAction("example.player.lock");
        audioFilter.addAction(Intent.ACTION_SCREEN_OFF);
        audioFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(audioReceiver, audioFilter);
    }
    private void initPlayer() {
        // Options are set only when a new player is built, before any data source, so changing
        // them has no effect on an existing instance.
        if (null == player) {
            player = new IjkMediaPlayer();
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "render-wait-start", 1L);
        }
    }
    private void showLoadingNotification() {
        try {
            // An out-of-range chapterIndex throws inside get and is caught, so no loading
            // notification is shown in that case.
            if (chapters != null && collBook != null) {
                ListenNotificationUtils.get().showLoading(collBook, chapters.get(chapterIndex).getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps action strings to small codes, then dispatches. The lock and screen-on codes and any
     * unknown action do nothing, and TYPE_INIT posts its event only when nothing is playing.
     */
    private void handleIntentAction(Intent intent) {
        if (null == intent || null == intent.getAction()) {
            return;
        }
        String action = intent.getAction();
        int intentParam = -1;
        switch (action) {
            case "TYPE_INIT":
                intentParam = 5;
                break;
            case "TYPE_NEXT":
                intentParam = 1;
                break;
            case "TYPE_PRE":
                intentParam = 0;
                break;
            case "TYPE_START_PAUSE":
                intentParam = 2;
                break;
            case "example.player.lock":
                intentParam = 3;
                break;
            case Intent.ACTION_SCREEN_ON:
                intentParam = 4;
                break;

        }
        switch (intentParam) {
            case 0:
                playPrevious();
                break;
            case 1:
                playNext();
                break;
            case 2:
                togglePlayPause();
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                if (!isPlaying()) {
                    EventBus.getDefault().post(new ListenEvent(4));
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each 1 s tick adds one second to every counter, online or not.
                case MSG_TICK:
                    tickCount++;
                    idleTicks++;
                    if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                        taskTime = taskTime + 1;
                        speedTimeCount = speedTimeCount + 1;
                        lockTime = lockTime + 1;
                        activityTime = activityTime + 1;
                    } else {
                        lockTime++;
                        taskTime = taskTime + 1;
                        speedTimeCount++;
                        activityTime++;
                    }
                    // Once a total cap is set, each tick asks ListenTaskHelper whether more
                    // listening is allowed. When it is not, the method returns before onTick, so
                    // no further tick is scheduled.
                    if (allListenTime != 0) {
                        LogUtils.log("======allListenTime==" + allListenTime + "===lockTime=" + lockTime + "=====" + ListenTaskHelper.getInstance().getLockTime());
                        if (ListenTaskHelper.getInstance().isCanListen(lockTime, allListenTime)) {
                            // lockTime is flushed only on multiples of 10, so every tenth tick.
                            if (lockTime % 10 == 0) {
                                ListenTaskHelper.getInstance().saveLockTime(lockTime);
                                lockTime = 0;
                            }
                        } else {
                            LogUtils.log("======停止听书==");
                            stopPlayback();
                            if (!stopped) {
                                if (ListenTaskHelper.getInstance().isCanEventStop()) {
                                    EventHelper.eventListenEndTask(getApplicationContext(), getTotalTaskTime() + "");
                                }
                                EventBus.getDefault().post(new ListenEvent(9));
                            }
                            return;
                        }
                    }
                    // Limits left at zero are pulled from ListenTaskHelper lazily, on every tick
                    // until it returns a nonzero value.
                    if (speedTime == 0) {
                        speedTime = ListenTaskHelper.getInstance().getmSpeedTime();
                    }
                    if (taskLimitTime == 0) {
                        taskLimitTime = ListenTaskHelper.getInstance().getmTaskTime();
                    }
                    if (taskLimitTime != 0) {
                        // Adds the seconds already saved in the helper to the pending seconds,
                        // giving the total listened time toward the task.
                        int finishTime = ListenTaskHelper.getInstance().getTaskTime() + taskTime;
                        // Truncated percentage: saved 120 plus pending 30 against a limit of 600
                        // gives 150 / 600 * 100 = 25.
                        int progress = (int) ((Float.parseFloat(finishTime + "") / Float.parseFloat(taskLimitTime + "")) * 100);
                        if (progress >= 100) {
                            // On this branch taskTime is not flushed, so it keeps growing until
                            // onDestroy or saveTaskTimeAndReset saves it.
                            ListenTaskHelper.getInstance().finishTimeTask();
                        } else {
                            // Seconds still needed; with the numbers above this is 600 - 150 =
                            // 450. It is computed before the flush below, so the flush does not
                            // change it.
                            int length = taskLimitTime - finishTime;

                            // taskTime is flushed every fifth tick.
                            if (taskTime % 5 == 0) {
                                ListenTaskHelper.getInstance().saveTaskTime(taskTime);
                                taskTime = 0;
                            }
                            ListenTaskHelper.getInstance().onListenTaskChange(progress, length);
                        }
                    }

                    if (speedTime != 0) {
                        int mSpeedTime = ListenTaskHelper.getInstance().getSpeedTime();
                        // Remaining speed-task seconds: limit 300, saved 100 and pending 20 give
                        // 180.
                        int time = speedTime - mSpeedTime - speedTimeCount;
                        LogUtils.log("===========speedTime===" + speedTime + "===mSpeedTime==" + mSpeedTime + "==speedTimeCount==" + speedTimeCount);
                        if (time > 0) {
                            if (speedTimeCount % 10 == 0) {
                                ListenTaskHelper.getInstance().saveSpeedTime(speedTimeCount);
                                speedTimeCount = 0;
                            }
                            ListenTaskHelper.getInstance().onSpeedTimeChange(time);
                        } else {
                            // Zeroing speedTime makes the next tick read the limit from the helper
                            // again, and a nonzero value there starts a new countdown.
                            speedTime = 0;
                            ListenTaskHelper.getInstance().onSpeedTimeFinish();
                            ListenTaskHelper.getInstance().saveSpeedTime(speedTimeCount);
                            speedTimeCount = 0;
                        }
                    } else {
                        // Without a speed limit, seconds counted this tick are discarded rather
                        // than saved.
                        speedTimeCount = 0;
                    }
                    ListenTaskHelper.getInstance().changeActivityTask(activityTime);
                    if (playMode == 1) {
                        // The test is strict, so in mode 1 the event fires on the 601st tick after
                        // a reset and idleTicks restarts from 0.
                        if (idleTicks > 600) {
                            idleTicks = 0;
                            EventBus.getDefault().post(new ListenEvent(7));
                        }
                    } else if (playMode == 2) {
                        if (idleTicks > (30)) {
                            idleTicks = 0;
                            EventBus.getDefault().post(new ListenEvent(8));
                        }
                    }
                    // Fires when tickCount reaches 29, 59, 89 and so on, which is one progress
                    // report (type 2) every 30 ticks.
                    if ((tickCount + 1) % 30 == 0) {
                        AppEventHttpUtils.eventListenBook(2, startTime + "", collBook.get_id(), (chapterIndex + 1) + "", pauseTime + "");
                    }
                    long listener_time = AppReadFiled.getInstance().getLong(getApplicationContext(), "listener_time");
                    // The values -1 and -2 turn off this timed stop. Any other stored value is
                    // compared with tickCount, and once it is reached the value is reset to -1 and
                    // playback stops without scheduling another tick.
                    if (listener_time != -1 && listener_time != -2) {
                        if (tickCount >= listener_time) {
                            AppReadFiled.getInstance().saveLong(getApplicationContext(), "listener_time", -1);
                            stopPlayback();
                            return;
                        }
                    }
                    onTick();
                    break;

                case MSG_SEEK:
                    // arg1 carries the target position set by scheduleSeek; seekTo ignores it
                    // unless the state is playing or paused.
                    int seek = msg.arg1;
                    seekTo(seek);
                    break;
            }
        }
    };

    /**
     * 初始化监听
     */
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer imp) {
            // Acts only while preparing, so a prepare that finishes after stopPlayback has set the
            // state to idle is ignored. Speed is applied before start, and duration is read after
            // it.
            if (isPreparing()) {
                applySpeed();
                EventBus.getDefault().post(new ListenEvent(3));
                startPlayback();
                duration = (int) player.getDuration();
                ListenEvent event = new ListenEvent(1);
                event.setDuration(duration);
                EventBus.getDefault().post(event);
            }
        }
    };
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer imp) {
            // When listener_time is -2, the finished chapter does not advance to the next one. The
            // value is reset to -1 and playback stops, as the timed stop in the tick does.
            if (AppReadFiled.getInstance().getLong(getApplicationContext(), "listener_time") != -2) {
                // playNext wraps past the last chapter back to chapter 0 through playChapter.
                playNext();
            } else {
                AppReadFiled.getInstance().saveLong(getApplicationContext(), "listener_time", -1);
                stopPlayback();
            }
        }
    };
    public IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer imp, int percent) {
        }
    };

    //滑动
    public IMediaPlayer.OnSeekCompleteListener seekListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer imp) {
        }
    };

    //监听错误
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Resets the player to idle through stopPlayback and returns true, which reports the
            // error as handled to the player.
            stopPlayback();
            return true;
        }
    };
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            // Returning false reports every info event as not handled.
            return false;
        }
    };

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    public boolean isPreparing() {
        return playState == STATE_PREPARE;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAY;
    }

    public boolean isPaused() {
        return playState == STATE_PAUSE;
    }

    /**
     * Starts only from the prepare or pause state. Each guard below returns silently and leaves
     * playState unchanged, so a denied audio focus request leaves a prepared source waiting in the
     * prepare state.
     */
    private void startPlayback() {
        if (!isPreparing() && !isPaused()) {
            return;
        }
        // Captured before playState becomes STATE_PLAY, because it decides below whether the saved
        // position is restored.
        boolean resuming = isPaused();
        if (null == audioBean) {
            return;
        }
        if (null != chapters && chapters.size() <= chapterIndex) {
            return;
        }
        if (!audioFocus.requestAudioFocus()) {
            return;
        }
        if (null == player) {
            return;
        }
        if (null == progressHandler) {
            return;
        }
        player.start();
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", true);
        int chapterPosition = chapterIndex + 1;
        // Reports a play event (type 1) with the chapter number counted from 1.
        AppEventHttpUtils.eventListenBook(1, startTime + "", collBook.get_id(), chapterPosition + "");
        playState = STATE_PLAY;

        if (null != progressHandler) {
            // Clearing all messages first keeps a second tick chain from running alongside one
            // that may still be pending. It also drops any seek queued by scheduleSeek.
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessage(MSG_TICK);
        }
        if (null != playerListener) {
            playerListener.onPlayerStart();
        }
        ListenNotificationUtils.get().showPlay(collBook, chapters.get(chapterIndex).getTitle());
        if (!started) {
            started = true;
        }
        mediaSession.updatePlaybackState();
        // The position saved by onTick is restored only after starting a freshly prepared source,
        // because seekTo is ignored unless the state is playing or paused.
        int seekPosition = loadSavedPosition();
        // A resume from pause skips the restore, so the player continues where it was paused
        // instead of jumping.
        if (seekPosition > 0 && !resuming) {
            seekTo(seekPosition);
        }
    }

    /**
     * Reads the "index#position" string that onTick stores under the book id plus "playlistenpro".
     * It returns the position only when the index matches the current chapter: "3#45000" gives
     * 45000 at chapter 3 and 0 at chapter 4. Malformed text fails to parse and also gives 0.
     */
    private int loadSavedPosition() {
        String s = "";
        try {
            s = AppReadFiled.getInstance().getString(getApplicationContext(), collBook.get_id() + "playlistenpro");
            if (!TextUtils.isEmpty(s)) {
                String[] split = s.split("#");
                if (split.length == 2) {
                    int positionidx = Integer.parseInt(split[0]);
                    if (positionidx == chapterIndex) {
                        String positiondur = split[1];
                        return Integer.parseInt(positiondur);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void applySpeed() {
        // Speed is applied only on API 23 and above; a stored value of zero or less falls back to
        // 1.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null != player) {
                try {
                    float speaking_num = AppReadFiled.getInstance().getFloat(this, "speaking_num");
                    if (speaking_num > 0) {
                        player.setSpeed(speaking_num);
                    } else {
                        player.setSpeed(1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onTick() {
        // With no listener attached, ListenEvent(11) is posted on the first two such ticks only,
        // as prepareRetries runs from 1 to 3.
        if (null == playerListener) {
            if (prepareRetries < 3) {
                prepareRetries++;
                EventBus.getDefault().post(new ListenEvent(11));
            }
        }
        if (isPlaying() && null != playerListener) {
            long position = player.getCurrentPosition();
            playerListener.onUpdateProgress((int) position);
            if (null != collBook) {
                // The position is saved on every tick, but only while playing with a listener
                // attached. Without a bound listener, loadSavedPosition keeps returning an older
                // value.
                AppReadFiled.getInstance().saveString(getApplicationContext(), collBook.get_id() + "playlistenpro", chapterIndex + "#" + position);
            }
        }
        if (isPlaying() && null != ListenProgressHelper.getInstance().getProgressListener()) {
            ListenProgressHelper.getInstance().getProgressListener().onProgress(duration, (int) player.getCurrentPosition());
        }
        // The tick re-posts itself here. Paths that must end the chain either return before this
        // point or clear the handler's messages.
        progressHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    public void playNext() {
        if (null == chapters) {
            return;
        }
        // Clearing audioBean makes onSpeedChanged ignore speed changes until the next chapter's
        // audio is set.
        audioBean = null;
        stopPlayback();
        chapterIndex++;
        playChapter(chapterIndex);
    }

    /**
     * Pauses regardless of the current state; stopPlayback also uses this for the pause part of a
     * stop. Removing all messages ends the tick chain and any pending seek.
     */
    public void pausePlayback() {
        if (null == player) {
            return;
        }
        player.pause();
        playState = STATE_PAUSE;
        if (null != progressHandler) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.removeMessages(MSG_TICK);
        }
        if (null != playerListener) {
            playerListener.onPlayerPause();
        }
        if (chapterIndex < chapters.size()) {
            ListenNotificationUtils.get().showPause(collBook, chapters.get(chapterIndex).getTitle());
        }
        if (started) {
            started = false;
        }
        mediaSession.updatePlaybackState();
    }

    /**
     * Preparing cancels the load, playing pauses, and both report a pause event (type 3) with the
     * pause time. Paused resumes. Idle plays the current chapter again from the start.
     */
    public void togglePlayPause() {
        if (isPreparing()) {
            stopPlayback();
            pauseTime = System.currentTimeMillis();
            AppEventHttpUtils.eventListenBook(3, startTime + "", collBook.get_id(), (chapterIndex + 1) + "", pauseTime + "");
        } else if (isPlaying()) {
            pausePlayback();
            pauseTime = System.currentTimeMillis();
            AppEventHttpUtils.eventListenBook(3, startTime + "", collBook.get_id(), (chapterIndex + 1) + "", pauseTime + "");
        } else if (isPaused()) {
            startPlayback();
        } else {
            playChapter(getChapterIndex());
        }
    }

    public void playPrevious() {
        if (null == chapters) {
            return;
        }
        audioBean = null;
        stopPlayback();
        // Going below 0 is wrapped by playChapter to the last chapter.
        chapterIndex--;

        playChapter(chapterIndex);
    }

    /**
     * The seek runs 500 ms later on the main thread, and it is lost if playback starts or pauses
     * in the meantime, since both clear the handler's messages.
     */
    public void scheduleSeek(int seek) {
        Message msg = new Message();
        msg.what = MSG_SEEK;
        msg.arg1 = seek;
        progressHandler.sendMessageDelayed(msg, 500);
    }

    public void stopAndQuit() {
        stopPlayback();
        QuitTimer.getInstance().stop();
        // stopSelf leads to onDestroy, which saves counters and releases the player.
        stopSelf();
    }

    /**
     * Discards all unsaved counter seconds without passing them to ListenTaskHelper.
     */
    public void resetCounters() {
        lockTime = 0;
        taskTime = 0;
        speedTimeCount = 0;
        activityTime = 0;
    }

    public void saveTaskTimeAndReset() {
        ListenTaskHelper.getInstance().saveTaskTime(taskTime);
        taskTime = 0;
    }

    /**
     * Unsaved seconds plus those already stored in the helper, which is the same sum the tick uses
     * for task progress.
     */
    public int getTotalTaskTime() {
        return taskTime + ListenTaskHelper.getInstance().getTaskTime();
    }

    public void seekTo(int seek) {
        if (isPlaying() || isPaused()) {
            player.seekTo(seek);
            if (null != playerListener) {
                playerListener.onUpdateProgress(seek);
            }
            mediaSession.updatePlaybackState();
        }
    }

    public void setPlayMode(int mode) {
        playMode = mode;
        // Resetting idleTicks measures the new mode's threshold from this call.
        idleTicks = 0;
    }

    public void clearPlayerListener() {
        playerListener = null;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public CollBookBean getCollBook() {

        return collBook;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns 0 while idle or preparing, since the player has no usable position then.
     */
    public long getCurrentPosition() {
        if (isPlaying() || isPaused()) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean hasPrevious() {
        // Both checks compare only with the ends of the list. With 10 chapters, hasNext is false
        // at index 9, even though playNext would wrap to 0.
        return null != chapters && chapters.size() > 0 && chapterIndex != 0;
    }

    public boolean hasNext() {
        return null != chapters && chapters.size() > 0 && chapterIndex != chapters.size() - 1;
    }

    /**
     * Sends the book id, chapter index and action. On API 26 and above the service is started as a
     * foreground service.
     */
    public static void startWithBook(Context context,String action,String bookid,int chapterPosition) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        intent.putExtra("bookid", bookid);
        intent.putExtra("chapterPosition", chapterPosition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sends only an action, so onStartCommand handles it only for a book that is already loaded.
     */
    public static void startAction(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setAllListenTime(int allListenTime) {
        // Zero turns off the total-listening cap check in the tick.
        this.allListenTime = allListenTime;
    }

    public void setSpeedTime(int speedTime) {
        this.speedTime = speedTime;
    }

    public void setTaskLimitTime(int taskLimitTime) {
        this.taskLimitTime = taskLimitTime;
    }

    public void setActivityTime(int activityTime) {
        this.activityTime = activityTime;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Applies only to the current book. While playing, a different chapter is played at once;
     * otherwise only the index is stored for the next play.
     */
    public void onBookChapterChanged(String strEventData, int chapterNumber) {
        if (null != collBook && strEventData.equals(collBook.get_id())) {
            if (isPlaying()) {
                if (chapterNumber != chapterIndex) {
                    playChapter(chapterNumber);
                }
            } else {
                chapterIndex = chapterNumber;
            }
        }
    }

    /**
     * Replaces the book and index before stopping and leaves chapters unchanged.
     */
    public void playBook(CollBookBean newCollBook, int newChapterNumber) {
        collBook = newCollBook;
        chapterIndex = newChapterNumber;
        stopPlayback();
        releaseHooks();
        EventBus.getDefault().post(new ListenEvent(4));
    }

    /**
     * Stops and resolves the current chapter again through playChapter, from a local file, a
     * cached record or a new server request.
     */
    public void reloadChapter() {
        if (null == chapters) {
            return;
        }
        stopPlayback();
        audioBean = null;
        playChapter(chapterIndex);
    }

    /**
     * Ignores newSpeed and applies the stored "speaking_num" value instead, only when audio is set
     * and the player reports playing. It always returns false.
     */
    public boolean onSpeedChanged(float newSpeed) {
        if (null != audioBean && player.isPlaying()) {
            applySpeed();
        }
        return false;
    }

    public static void updateChapterFor(String bookId, int chapterNumber) {
        // Does nothing when no service is registered, that is before onCreate or after onDestroy.
        if (null != PlayAppHelper.get().getPlayService()) {
            PlayAppHelper.get().getPlayService().onBookChapterChanged(bookId, chapterNumber);
        }
    }

    public void setPlayerListener(OnPlayerEventListener listener) {
        playerListener = listener;
    }

    /**
     * Holds pending chapter-list queries so that a book switch or onDestroy can dispose them.
     */
    private final CompositeDisposable chapterLoads = new CompositeDisposable();

    private void loadChapters(Intent intent) {
        // The intent is captured and dispatched once the chapters arrive, so its action runs
        // against the loaded list. A failure shows an error with an empty message.
        Disposable disposable = BookRepository.getInstance().getBookChaptersInRx(collBook.get_id())
                .compose((SingleTransformer<List<BookChapterBean>, List<BookChapterBean>>) RxUtils::toSimpleSingle)
                .subscribe((voids, throwable) -> {
                    if (null != voids) {
                        chapters = voids;
                        handleIntentAction(intent);
                    } else if (null != throwable) {
                        showError("");
                    }
                });
        chapterLoads.add(disposable);
    }

    /**
     * The "play_listen_book" flag is cleared even when already idle. Otherwise the player is
     * paused, listeners are notified and the player is reset, so it must be prepared again before
     * the next start.
     */
    public void stopPlayback() {
        AppReadFiled.getInstance().savBoolean(getApplicationContext(), "play_listen_book", false);
        if (isIdle()) {
            return;
        }
        pausePlayback();
        EventBus.getDefault().post(new ListenEvent(4));
        releaseHooks();
        if (null != player) {
            player.reset();
            playState = STATE_IDLE;
        }
    }

    /**
     * 开始加载音频
     */
    public void playChapter(int chapterNumber) {
        if (null == chapters) {
            return;
        }
        if (chapterNumber < 0) {
            chapterNumber = chapters.size() - 1;
        } else if (chapterNumber >= chapters.size()) {
            chapterNumber = 0;
        }
        chapterIndex = chapterNumber;
        // Audio ids combine the book id, the chapter number and the selected voice ("timbreid"),
        // so each voice has its own cached record and file.
        ListenAudioBean listenAudioBean = BookRepository.getInstance().getListenAudioBean(chapterAudioId(chapters.get(chapterIndex)));
        EventBus.getDefault().post(new ListenEvent(5));
        showLoadingNotification();
        String path = FileUtils.getAudioPath(collBook.get_id(), chapterAudioId(chapters.get(chapterIndex)));
        File file = new File(path);
        if (file.exists()) {
            // A local file without a record gets one built from chapter metadata, with size and
            // length estimated from the word count and voice, and saved.
            if (null == listenAudioBean) {
                listenAudioBean = new ListenAudioBean();
                listenAudioBean.set_id(chapterAudioId(chapters.get(chapterIndex)));
                listenAudioBean.setTitle(chapters.get(chapterIndex).getTitle());
                listenAudioBean.setBookId(collBook.get_id());
                listenAudioBean.setTimbre_id(AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
                listenAudioBean.setChapter_num(chapters.get(chapterIndex).getChapter_num());
                listenAudioBean.setAudio_url(path);
                listenAudioBean.setSize(ListenConstant.getAudioSize(chapters.get(chapterIndex).getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                listenAudioBean.setLongtime(ListenConstant.getAudioTime( chapters.get(chapterIndex).getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                BookRepository.getInstance().saveListenAudioBean(listenAudioBean);
            }
            playAudio(listenAudioBean);
        } else {
            if (null == listenAudioBean) {
                // Resetting the flag and the retry count lets a request for a new chapter start
                // even while an earlier one is still pending.
                fetchAttempt = 1;
                canRequestAudio = true;
                requestAudio(collBook.get_id(), chapters.get(chapterIndex));
            } else {
                playAudio(listenAudioBean);
            }
        }
    }

    public boolean isCanRequestAudio() {
        return canRequestAudio;
    }

    /**
     * This flag allows one audio request in flight at a time, except that a chapter change in
     * playChapter starts a new one. Every outcome of the request sets it back to true.
     */
    public boolean canRequestAudio = true;
    /**
     * 1 allows one delayed retry when the server reports the audio as not ready; it becomes 2 once
     * that retry is scheduled.
     */
    public int fetchAttempt = 1;

    /**
     * Returns at once while another request is pending. Every callback path sets the flag back
     * before it returns or shows an error.
     */
    public void requestAudio(final String strEventData, final BookChapterBean chapterBean) {
        if (!canRequestAudio) {
            return;
        }
        canRequestAudio = false;
        HashMap params = new HashMap<>();
        params.put("book_id", strEventData);
        params.put("chapter_num", chapterBean.getChapter_num());
        params.put("voice_id", AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.GETAUDIO_URL, new TypeToken<ComBaseBean<ListenAudioBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean baseJson) {
                // A response for a chapter that is no longer current only reopens the flag and is
                // otherwise dropped.
                if (!isCurrentChapter(chapterBean)) {
                    canRequestAudio = true;
                    return;
                }
                if (null != baseJson) {
                    ListenAudioBean audioBean = (ListenAudioBean) baseJson.getData();
                    if (null != audioBean) {
                        if (audioBean.getStatus() == 1) {
                            canRequestAudio = true;
                            // Playback starts before the record is filled in and saved. After
                            // playAudio, PlayService.this.audioBean is this same object, so its
                            // chapter_num keeps the server's value.
                            playAudio(audioBean);
                            audioBean.set_id(chapterAudioId(chapterBean));
                            audioBean.setTitle(chapterBean.getTitle());
                            audioBean.setBookId(collBook.get_id());
                            audioBean.setTimbre_id(AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid"));
                            audioBean.setChapter_num(PlayService.this.audioBean.getChapter_num());
                            audioBean.setSize(ListenConstant.getAudioSize(chapterBean.getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                            audioBean.setLongtime(ListenConstant.getAudioTime(chapterBean.getWords(), AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid")));
                            BookRepository.getInstance().saveListenAudioBean(audioBean);
                        } else {
                            // The first not-ready answer waits 3 s on a new thread and then
                            // requests again; a second one shows the error message instead.
                            if (fetchAttempt == 1) {
                                fetchAttempt++;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Thread.sleep(3000);
                                            canRequestAudio = true;
                                            requestAudio(strEventData, chapterBean);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }.start();

                            } else {
                                canRequestAudio = true;
                                showError("AI正在录制，请5秒后再试");
                            }
                        }
                    } else {
                        canRequestAudio = true;
                        showError("");
                    }
                } else {
                    canRequestAudio = true;
                    showError("");
                }
            }

            @Override
            public void errorMsg(String errorMsg) {
                // The flag is reopened before the stale check, so a late failure for an old
                // chapter still frees it for new requests.
                canRequestAudio = true;
                if (!isCurrentChapter(chapterBean)) {
                    return;
                }
                ListenEvent event = new ListenEvent(4);
                releaseHooks();
                event.setMessage(errorMsg);
                EventBus.getDefault().post(event);

            }

            @Override
            public void complete() {

            }
        });

    }

    /**
     * 获取音频Id
     */
    private String chapterAudioId(BookChapterBean chapterBean) {
        // Book id "b1", chapter number 12 and voice "v3" give "b112v3"; FileUtils.getAudioPath
        // also uses this id for the local file path.
        return collBook.get_id() + chapterBean.getChapter_num() + AppReadFiled.getInstance().getString(getApplicationContext(), "timbreid");
    }

    private boolean isCurrentChapter(BookChapterBean chapterBean) {
        // Compares by reference, so after the chapter list is reloaded, an equal chapter object
        // from the old list no longer counts as current.
        return null != chapters && chapterIndex >= 0 && chapterIndex < chapters.size() && chapters.get(chapterIndex) == chapterBean;
    }

    /**
     * 音频开始播放
     */
    public void playAudio(ListenAudioBean newAudio) {
        // A null argument stops here with an error event. Otherwise the listener is told the
        // chapter index before the player is touched.
        audioBean = newAudio;
        if (audioBean == null) {
            ListenEvent event = new ListenEvent(4);
            releaseHooks();
            event.setMessage("播放异常");
            EventBus.getDefault().post(event);
            return;
        }
        if (null != playerListener) {
            playerListener.onChange(chapterIndex);
        }
        // Setup MediaPlayer
        initPlayer();
        try {
            player.reset();
            String path = FileUtils.getAudioPath(collBook.get_id(), chapterAudioId(chapters.get(chapterIndex)));
            File file = new File(path);
            // A local file takes priority over the server URL, even when the record came from the
            // network.
            if (file.exists()) {
                player.setDataSource(path);
            } else {
                player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                player.setDataSource(audioBean.getAudio_url());
            }

            player.prepareAsync();
            // The state becomes preparing right after prepareAsync, and the prepared listener
            // checks that state before it starts playback.
            playState = STATE_PREPARE;
            player.setOnPreparedListener(preparedListener);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnCompletionListener(completionListener);
            player.setOnSeekCompleteListener(seekListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            ListenNotificationUtils.get().showPlay(collBook, newAudio.getTitle());
            mediaSession.updatePlaybackState();

        } catch (Exception e) {
            e.printStackTrace();
            ListenEvent event = new ListenEvent(4);
            releaseHooks();
            event.setMessage("播放异常_2");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The type 4 report is sent after stopSelf, with the chapter number counted from 1 and the
     * last pause time.
     */
    public void finishListening(String strEventData, int chapterNumber) {
        stopPlayback();
        stopSelf();
        AppEventHttpUtils.eventListenBook(4, startTime + "", strEventData, (chapterNumber + 1) + "", pauseTime + "");
    }

    /**
     * An empty description is used for general failures such as a failed chapter load or a missing
     * response.
     */
    private void showError(String desc) {
        ListenEvent event = new ListenEvent(4);
        event.setMessage(desc);
        EventBus.getDefault().post(event);
        releaseHooks();
    }

    private void setupHooks() {
    }

    private void releaseHooks() {
    }

    public OnPlayerEventListener getPlayerListener() {
        return playerListener;
    }

}
