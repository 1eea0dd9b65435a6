/*
 * Runs the listen screen around a PlayService instance. initView checks that the book exists,
 * wires the buttons, asks the presenter for the listen config and voices, and loads rewards. It
 * then attaches to a service already playing this book, or ends the other book's session and
 * starts the service for this one. The screen learns the service's state two ways: as its
 * OnPlayerEventListener once attached, and through EventBus ListenEvents, which also attach a
 * service that appeared later. Voice, speed and timer choices are saved in AppReadFiled and pushed
 * to an attached service.
 */
package com.pelsavo.novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.ListenContract;
import com.fm.kanya.event.ListenEvent;
import com.fm.kanya.listen.ActivityRewardAdapter;
import com.fm.kanya.listen.DownloadListAdapter;
import com.fm.kanya.listen.SelectItemAdapter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.listen.ListenActivityTaskApi;
import com.pelsavo.novel.api.listen.ListenAddTimeApi;
import com.pelsavo.novel.api.listen.ListenConfigApi;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.listen.DownListChatperBean;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.bean.book.listen.SelectItemBean;
import com.pelsavo.novel.bean.book.listen.TimbreItemBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.FileUtils;
import com.pelsavo.novel.precenter.book.ListenBookPrecenter;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.listen.ListenConstant;
import com.pelsavo.novel.utils.listen.ListenTaskHelper;
import com.renlemex.common.utils.EventHelper;
import com.pelsavo.novel.utils.listen.OnPlayerEventListener;
import com.pelsavo.novel.utils.listen.PlayAppHelper;
import com.pelsavo.novel.utils.time.TimeUtil;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.AppReadFiled;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The listen screen of a book, opened from book details with the book's id (extra "bookid"). It
 * starts PlayService at the chapter last listened to, takes the running service from
 * PlayAppHelper and shows its chapter, play state and progress; play/pause, next, previous, the
 * voice, speed and sleep-timer choices, the free listening time, the listen activity rewards and
 * the audio download list.
 */
@CreatePresenter(ListenBookPrecenter.class)
public class ListenBookActivity extends BaseAppActivity<ListenContract.ListenView, ListenBookPrecenter>
        implements ListenContract.ListenView, OnPlayerEventListener {
    /**
     * SPEED_NAMES and SPEEDS are parallel arrays indexed by choice position. For example, position
     * 3 is 1.5倍 with a rate of 1.5.
     */
    public static final String[] SPEED_NAMES = {"0.75倍", "1.0倍", "1.25倍", "1.5倍", "2.0倍"};
    public static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};
    /**
     * Each label names the entry of TIMERS at the same index.
     */
    public static final String[] TIMER_NAMES = {"不开启", "15分钟", "30分钟", "60分钟", "听完本章"};
    /** Tick budgets in seconds for PlayService's "listener_time"; -1 off, -2 end of chapter. */
    public static final long[] TIMERS = {-1, 15 * 60, 30 * 60, 60 * 60, -2};
    /** Chapters per group of the download list. */
    public static final int DOWN_GROUP = 10;

    public String bookId;
    public CollBookBean collBook;
    /**
     * This is null until attach, and the button handlers check it. Taps before the service arrives
     * do nothing, except play, which starts the service.
     */
    public PlayService service;
    public ListenConfigApi.Data config;
    public ArrayList<TimbreItemBean> timbres = new ArrayList<>();
    public ArrayList<ListenActivityTaskApi.Item> rewards = new ArrayList<>();
    /**
     * Rebuilt by loadDownList and updated in place by onAudioChanged.
     */
    public ArrayList<DownListChatperBean> downGroups = new ArrayList<>();
    public ArrayList<SelectItemBean> selectItems = new ArrayList<>();
    /** What the choice list shows: 0 voices, 1 speeds, 2 timers. */
    public int selectType;
    public TextView chapterTv;
    public TextView stateTv;
    public TextView timeTv;
    public TextView playTv;
    public TextView freeTv;
    public SeekBar seekBar;
    public RecyclerView selectRv;
    public ExpandableListView downListView;
    public ActivityRewardAdapter rewardAdapter;
    public SelectItemAdapter selectAdapter;
    public DownloadListAdapter downAdapter;

    public static void invoke(Context context, String bookId) {
        context.startActivity(new Intent(context, ListenBookActivity.class).putExtra("bookid", bookId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listen_book;
    }

    @Override
    public Class getActivityClass() {
        return ListenBookActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bookId = getIntent().getStringExtra("bookid");
        collBook = BookRepository.getInstance().getCollBook(bookId);
        // Without a stored book record there is nothing to show, so the activity closes before
        // registering on EventBus.
        if (collBook == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            finish();
            return;
        }
        // Registration comes before the service is started at the end of initView, so events from
        // its first load reach this screen.
        EventBus.getDefault().register(this);
        chapterTv = findViewById(R.id.listen_chapter_tv);
        stateTv = findViewById(R.id.listen_state_tv);
        timeTv = findViewById(R.id.listen_time_tv);
        playTv = findViewById(R.id.listen_play_tv);
        freeTv = findViewById(R.id.listen_free_tv);
        seekBar = findViewById(R.id.listen_seekbar);
        selectRv = findViewById(R.id.listen_select_rv);
        downListView = findViewById(R.id.listen_down_elv);
        ((TextView) findViewById(R.id.listen_name_tv)).setText(collBook.getName());
        findViewById(R.id.listen_back_tv).setOnClickListener(v -> finish());
        // Play also starts the service when none is attached.
        playTv.setOnClickListener(v -> {
            if (service == null) {
                startService();
            } else {
                service.togglePlayPause();
            }
        });
        findViewById(R.id.listen_next_tv).setOnClickListener(v -> {
            if (service != null) service.playNext();
        });
        findViewById(R.id.listen_pre_tv).setOnClickListener(v -> {
            if (service != null) service.playPrevious();
        });
        findViewById(R.id.listen_voice_tv).setOnClickListener(v -> showChoices(0));
        findViewById(R.id.listen_speed_tv).setOnClickListener(v -> showChoices(1));
        findViewById(R.id.listen_timer_tv).setOnClickListener(v -> showChoices(2));
        findViewById(R.id.listen_addtime_tv).setOnClickListener(v -> getPresenter().addListenTime());
        findViewById(R.id.listen_down_tv).setOnClickListener(v -> {
            selectRv.setVisibility(View.GONE);
            // The button toggles the list. Each opening rebuilds the list from current state.
            if (downListView.getVisibility() == View.VISIBLE) {
                downListView.setVisibility(View.GONE);
            } else {
                loadDownList();
                downListView.setVisibility(View.VISIBLE);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek is sent only when the finger lifts, not while dragging. Progress is in
                // milliseconds, the same unit onUpdateProgress shows as seconds.
                if (service != null) service.scheduleSeek(seekBar.getProgress());
            }
        });

        RecyclerView rewardRv = findViewById(R.id.listen_reward_rv);
        rewardRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rewardAdapter = new ActivityRewardAdapter(this, rewards);
        rewardRv.setAdapter(rewardAdapter);
        selectRv.setLayoutManager(new LinearLayoutManager(this));
        selectAdapter = new SelectItemAdapter(this, selectItems);
        // The adapter's position is used as an index into the choices of the current selectType.
        selectAdapter.setListener((type, position, name) -> onChoice(position));
        selectRv.setAdapter(selectAdapter);
        downAdapter = new DownloadListAdapter(this, downGroups);
        downListView.setAdapter(downAdapter);

        getPresenter().getConfig();
        getPresenter().getTimbre(bookId);
        loadRewards();

        PlayService running = PlayAppHelper.get().getPlayService();
        // If the same book is already playing, the screen only attaches. If another book is
        // loaded, its session is ended with its current chapter before this book's service starts.
        if (running != null && running.getCollBook() != null && bookId.equals(running.getCollBook().get_id())) {
            attach(running);
        } else {
            if (running != null && running.getCollBook() != null) {
                running.finishListening(running.getCollBook().get_id(), running.getChapterIndex());
            }
            // Nothing is attached here. The first ListenEvent after PlayAppHelper returns the
            // service does the attach.
            startService();
        }
    }

    /** Starts playing at the chapter last listened to (PlayService keeps "index#ms"). */
    private void startService() {
        int chapter = 0;
        String saved = AppReadFiled.getInstance().getString(this, bookId + "playlistenpro");
        // The saved value has the form "index#ms", so "12#45000" starts at chapter 12. A value
        // without "#" or with a non-numeric index starts at chapter 0.
        if (saved.contains("#")) {
            try {
                chapter = Integer.parseInt(saved.split("#")[0]);
            } catch (NumberFormatException ignored) {
            }
        }
        // The loading text stays until attach or an event calls showPlayState.
        PlayService.startWithBook(this, "TYPE_START_PAUSE", bookId, chapter);
        stateTv.setText("加载中");
    }

    /** Takes the running service: listens to it and shows its state. */
    public void attach(PlayService playService) {
        service = playService;
        service.setPlayerListener(this);
        // Config can arrive before or after the service. Both attach and showConfig push
        // listen_time, so whichever runs last gives the service the value.
        if (config != null) {
            service.setAllListenTime(config.listen_time);
        }
        // A negative index means no chapter is chosen yet, and the title waits for onChange.
        if (service.getChapterIndex() >= 0) {
            onChange(service.getChapterIndex());
        }
        // The duration sets the seek range. A type 1 ListenEvent updates it when a chapter's
        // length is known.
        seekBar.setMax(service.getDuration());
        showPlayState();
    }

    public void showPlayState() {
        boolean playing = service != null && service.isPlaying();
        playTv.setText(playing ? "暂停" : "播放");
        // While preparing, the status shows loading regardless of play state.
        if (service != null && service.isPreparing()) {
            stateTv.setText("加载中");
        } else {
            stateTv.setText(playing ? "播放中" : "已暂停");
        }
        showFreeTime();
    }

    private void showFreeTime() {
        // With no config, or zero free time, the counter stays empty.
        if (config == null || config.listen_time == 0) {
            freeTv.setText("");
            return;
        }
        // Used time is the stored lock time plus the attached service's running lockTime. With
        // listen_time 1800, 1200 stored and 300 running, 300 s are left. Overuse is clamped at 0.
        int used = ListenTaskHelper.getInstance().getLockTime() + (service == null ? 0 : service.lockTime);
        int left = Math.max(0, config.listen_time - used);
        freeTv.setText(left == 0 ? "免费时长已用完" : "剩余免费时长 " + TimeUtil.secondToDate(left));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListenEvent(ListenEvent event) {
        // A service that started after this screen opened is attached on its first event.
        if (service == null && PlayAppHelper.get().getPlayService() != null) {
            attach(PlayAppHelper.get().getPlayService());
        }
        // Type 1 carries a new duration, type 4 a message to show, type 9 means free time has run
        // out and opens the pay popup with the stored lock time, and type 12 reloads the rewards.
        // Every event then refreshes the play state.
        if (event.type == 1) {
            seekBar.setMax(event.duration);
        } else if (event.type == 4 && !TextUtils.isEmpty(event.message)) {
            MyApplication.getInstance().showToast(event.message);
        } else if (event.type == 9) {
            MyApplication.getInstance().showToast("免费时长已用完");
            EventHelper.showListenPopup(this, EventHelper.LISTEN_FREE_TIME_TO_PAY, ListenTaskHelper.getInstance().getLockTime() + "");
        } else if (event.type == 12) {
            loadRewards();
        }
        showPlayState();
    }

    /** Download progress from DownListenFileSercive. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioChanged(ListenAudioBean bean) {
        for (DownListChatperBean group : downGroups) {
            for (ListenAudioBean item : group.getListenAudioBeans()) {
                // The posted bean is parsed from JSON, so it is never the list's own object. The
                // match is by id, and the identity check skips a bean that is already in the list.
                if (item.get_id().equals(bean.get_id()) && item != bean) {
                    item.setDownstate(bean.getDownstate());
                    item.setDownPross(bean.getDownPross());
                    item.setAudio_url(bean.getAudio_url());
                }
            }
            // Every group's state is recomputed, not only the group holding the changed bean.
            group.setDownstate(groupState(group.getListenAudioBeans()));
        }
        downAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerStart() {
        showPlayState();
    }

    @Override
    public void onPlayerPause() {
        showPlayState();
    }

    @Override
    public void onUpdateProgress(int progress) {
        seekBar.setProgress(progress);
        // Both values are milliseconds divided down to seconds, so 90,500 ms shows as 90 seconds.
        timeTv.setText(TimeUtil.secondToDate(progress / 1000) + "/" + TimeUtil.secondToDate(seekBar.getMax() / 1000));
        showFreeTime();
    }

    @Override
    public void onChange(int chapterIndex) {
        // The bound check covers a chapter list that is not loaded yet or is shorter than the
        // index.
        if (service != null && service.chapters != null && chapterIndex < service.chapters.size()) {
            chapterTv.setText(service.chapters.get(chapterIndex).getTitle());
        }
        seekBar.setProgress(0);
    }

    private void loadRewards() {
        ListenActivityTaskApi.Params params = new ListenActivityTaskApi.Params();
        // The request sends ListenTaskHelper's accumulated activity time, and the reply replaces
        // the reward list.
        params.listen_time = ListenTaskHelper.getInstance().activityTime;
        new ListenActivityTaskApi().request(this, params, new ResultCallback<ListenActivityTaskApi.Results>() {
            @Override
            public void onSuccess(ListenActivityTaskApi.Results results) {
                rewards.clear();
                if (results.data != null) rewards.addAll(results.data);
                rewardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /** Shows the voice (0), speed (1) or timer (2) choices, the current one selected. */
    public void showChoices(int type) {
        downListView.setVisibility(View.GONE);
        // Tapping the button of the list already open hides it.
        if (selectRv.getVisibility() == View.VISIBLE && selectType == type) {
            selectRv.setVisibility(View.GONE);
            return;
        }
        selectType = type;
        selectItems.clear();
        if (type == 0) {
            String timbreId = AppReadFiled.getInstance().getString(this, "timbreid");
            for (int i = 0; i < timbres.size(); i++) {
                // The voice is marked by its saved id. With no saved id, the first voice is
                // marked.
                selectItems.add(new SelectItemBean(timbres.get(i).getName(),
                        timbres.get(i).getId().equals(timbreId) || (TextUtils.isEmpty(timbreId) && i == 0)));
            }
        } else if (type == 1) {
            float speed = AppReadFiled.getInstance().getFloat(this, "speaking_num");
            for (int i = 0; i < SPEEDS.length; i++) {
                // With no saved speed (0 or less), 1.0倍 is marked.
                selectItems.add(new SelectItemBean(SPEED_NAMES[i], speed > 0 ? SPEEDS[i] == speed : SPEEDS[i] == 1f));
            }
        } else {
            long timer = AppReadFiled.getInstance().getLong(this, "listener_time");
            for (int i = 0; i < TIMERS.length; i++) {
                // The timer is marked by exact match with the saved value, so a saved value not in
                // TIMERS marks nothing.
                selectItems.add(new SelectItemBean(TIMER_NAMES[i], TIMERS[i] == timer));
            }
        }
        selectAdapter.notifyDataSetChanged();
        selectRv.setVisibility(View.VISIBLE);
    }

    private void onChoice(int position) {
        if (selectType == 0) {
            AppReadFiled.getInstance().saveString(this, "timbreid", timbres.get(position).getId());
            // A new voice means different audio, so the service reloads the current chapter.
            if (service != null) service.reloadChapter();
        } else if (selectType == 1) {
            AppReadFiled.getInstance().savFloat(this, "speaking_num", SPEEDS[position]);
            if (service != null) service.onSpeedChanged(SPEEDS[position]);
        } else {
            AppReadFiled.getInstance().saveLong(this, "listener_time", TIMERS[position]);
            // A positive timer restarts the countdown from zero. Off (-1) and end of chapter (-2)
            // leave the count as it is.
            if (service != null && TIMERS[position] > 0) service.setTickCount(0);
        }
        selectRv.setVisibility(View.GONE);
    }

    /** The chapters in groups of DOWN_GROUP, each chapter's audio in the current voice. */
    public void loadDownList() {
        // The service's chapter list is used when present. Otherwise the database is read with a
        // blocking call on the calling thread.
        List<BookChapterBean> chapters = service != null && service.chapters != null ? service.chapters
                : BookRepository.getInstance().getBookChaptersInRx(bookId).blockingGet();
        String timbreId = AppReadFiled.getInstance().getString(this, "timbreid");
        downGroups.clear();
        for (int start = 0; start < chapters.size(); start += DOWN_GROUP) {
            ArrayList<ListenAudioBean> beans = new ArrayList<>();
            long time = 0;
            float size = 0;
            for (BookChapterBean chapter : chapters.subList(start, Math.min(chapters.size(), start + DOWN_GROUP))) {
                // The audio id joins book id, chapter number and voice id, and the same id names
                // the file through FileUtils.getAudioPath. Book "b7", chapter 3 and voice "v2"
                // give "b73v2".
                String id = bookId + chapter.getChapter_num() + timbreId;
                ListenAudioBean bean = BookRepository.getInstance().getListenAudioBean(id);
                if (bean == null) {
                    bean = new ListenAudioBean();
                    bean.set_id(id);
                    bean.setTitle(chapter.getTitle());
                    bean.setBookId(bookId);
                    bean.setTimbre_id(timbreId);
                    bean.setChapter_num(chapter.getChapter_num());
                    bean.setSize(ListenConstant.getAudioSize(chapter.getWords(), timbreId));
                    bean.setLongtime(ListenConstant.getAudioTime(chapter.getWords(), timbreId));
                }
                // A downloading bean keeps state 2. Any other bean takes its state from the file,
                // so a stored 1 whose file was deleted becomes 0.
                if (bean.getDownstate() != 2) {
                    bean.setDownstate(new File(FileUtils.getAudioPath(bookId, id)).exists() ? 1 : 0);
                }
                time += bean.getLongtime();
                // Size is kept as a numeric string. Sizes are summed as floats and shown with one
                // decimal.
                size += Float.parseFloat(bean.getSize());
                beans.add(bean);
            }
            // The title comes from chapter positions. Start 10 with 10 chapters gives "第11-20章",
            // and with 23 chapters the last group is "第21-23章".
            DownListChatperBean group = new DownListChatperBean("第" + (start + 1) + "-" + (start + beans.size()) + "章",
                    beans, String.format(java.util.Locale.US, "%.1f", size), time);
            group.setDownstate(groupState(beans));
            downGroups.add(group);
        }
        downAdapter.notifyDataSetChanged();
    }

    /** 1 when every chapter is downloaded, 2 while any downloads, else 0. */
    private int groupState(List<ListenAudioBean> beans) {
        boolean all = true;
        for (ListenAudioBean bean : beans) {
            // Any downloading bean makes the group state 2, whatever the others are.
            if (bean.getDownstate() == 2) return 2;
            all &= bean.getDownstate() == 1;
        }
        return all ? 1 : 0;
    }

    @Override
    public void showListenTime(ListenAddTimeApi.Data data) {
        if (data == null) return;
        // When this arrives before the config, a config holding only listen_time is created.
        if (config == null) config = new ListenConfigApi.Data();
        config.listen_time = data.listen_time;
        if (service != null) {
            service.setAllListenTime(data.listen_time);
            // After the free time is extended, the service is marked as no longer stopped.
            service.setStopped(false);
        }
        // add_time is in seconds and integer division turns it into minutes, so 90 shows 1.
        MyApplication.getInstance().showToast("增加" + data.add_time / 60 + "分钟");
        showFreeTime();
    }

    @Override
    public void showConfig(ListenConfigApi.Data data) {
        if (data == null) return;
        config = data;
        // The config's task and speed targets are handed to ListenTaskHelper.
        ListenTaskHelper.getInstance().setTaskTargets(data.task_time, data.speed_time);
        if (service != null) service.setAllListenTime(data.listen_time);
        showFreeTime();
    }

    @Override
    public void showTimbre(ArrayList<TimbreItemBean> list) {
        timbres.clear();
        if (list != null) timbres.addAll(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The listener is detached so the service stops calling into this screen. The service
        // itself is left running.
        if (service != null) service.clearPlayerListener();
    }
}
