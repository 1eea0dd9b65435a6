/*
 * Runs the novel reader screen: it takes a book and config from its launch intent, makes sure the
 * book is stored, attaches a ScrollPageFragment and loads the catalogue either from the presenter
 * or from the local store. Presenter results come back through the ReadContractView callbacks and
 * feed the catalogue drawer, the fragment, the red envelope, the coupon and the read-task state. A
 * single main-thread handler drives the per-second read timer and deferred posts, and onDestroy
 * clears it. currentChapter is a zero-based index, and most server calls send it plus one.
 */
package com.pelsavo.novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fm.kanya.callback.ChapterLoadCallback;
import com.fm.kanya.callback.ResultCallback;
import com.fm.kanya.contract.ReadContract;
import com.fm.kanya.event.MainEvent;
import com.fm.kanya.event.PageChangeEvent;
import com.fm.kanya.message.PageEvent;
import com.google.gson.Gson;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.read.ChapterDetailsTaskApi;
import com.pelsavo.novel.bean.book.AdvertisementName;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ReadRedenvelopesBean;
import com.pelsavo.novel.bean.book.UserCollBookbean;
import com.pelsavo.novel.bean.shelf.RewardBean;
import com.pelsavo.novel.bean.user.GiveCouponBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;
import com.pelsavo.novel.customview.book.read.ReadCataView;
import com.pelsavo.novel.customview.dialog.MessageDialog;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.view.PageStyle;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.precenter.book.ReadPresenter;
import com.pelsavo.novel.precenter.shelf.ShelfPrecenter;
import com.pelsavo.novel.ui.book.fragment.ScrollPageFragment;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reader: hosts ScrollPageFragment over the book's catalogue, with the catalogue drawer,
 * the menu (page style, chapter download, claim rewards), red envelopes, the new-user coupon and
 * the read-time tasks. The reading position is saved to the book when the screen pauses.
 */
@CreatePresenter(ReadPresenter.class)
public class ReadActivity extends BaseAppActivity<ReadContract.ReadContractView, ReadPresenter> implements ReadContract.ReadContractView {

    /**
     * The book travels as a Gson JSON string and the config as a Serializable extra, under the
     * same "book" and "config" keys that initView reads back.
     */
    public static void startActivity(Context context, CollBookBean collBook, BookConfig bookConfig) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("book", new Gson().toJson(collBook));
        intent.putExtra("config", bookConfig);
        context.startActivity(intent);
    }

    /** Supplies the page style the in-read ad pages are coloured with. */
    public class PageLoader {
        /**
         * The style index comes from ReadSettingManager, so the style button's change to that
         * index is what later calls pick up.
         */
        public PageStyle getPageStyle() {
            return PageStyle.getInstance(ReadSettingManager.getInstance().getPageStyleIndex());
        }
    }

    /**
     * Read-time work: seconds are counted while the reader has touched the page in the last
     * minute; each full minute is posted (postReadTask). startChapterWord frees a pinned page after
     * WORD_DELAY ms.
     */
    public class ReadTask {
        /**
         * Milliseconds that startChapterWord waits before posting PageChangeEvent.
         */
        public static final long WORD_DELAY = 3000;
        public long lastTouch;
        public int seconds;
        /**
         * Runs once a second and counts a second only while the last touch is under 60000 ms old.
         * For example, after startGoldTimeWork the counter reaches 60 about a minute later and
         * posts one "60" minute for chapter currentChapter+1, then again at 120.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastTouch < 60000) {
                    seconds++;
                    if (seconds % 60 == 0) {
                        getPresenter().postReadTask(book.get_id(), (currentChapter + 1) + "", "60");
                    }
                }
                // Reschedules itself even when nothing was counted, so the loop keeps going until
                // stop() clears the handler.
                handler.postDelayed(this, 1000);
            }
        };

        /**
         * Removing any pending tick first stops repeated calls from running two loops that would
         * count each second twice.
         */
        public void startGoldTimeWork() {
            lastTouch = System.currentTimeMillis();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }

        public void startChapterWord() {
            handler.postDelayed(() -> EventBus.getDefault().post(new PageChangeEvent()), WORD_DELAY);
        }

        /**
         * Passing null clears everything queued on the shared handler: the tick, any pending
         * PageChangeEvent and a deferred showChapters post.
         */
        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public CollBookBean book;
    public BookConfig bookConfig;
    public ScrollPageFragment fragment;
    public ArrayList<TxtChapter> chapters = new ArrayList<>();
    public AdvertisementName readInfo = new AdvertisementName();
    public ReadTask readTask = new ReadTask();
    public PageLoader pageLoader = new PageLoader();
    public boolean scrollEventDisabled = false;
    public int noAdTime;
    /**
     * Zero-based index into chapters, updated by setCurrentChapter and onChapterShown.
     */
    public int currentChapter;
    /**
     * Holds the envelope reported for the current chapter until onRedBagPage claims it.
     */
    public ReadRedenvelopesBean redEnvelope;
    public ArrayList<ReadTaskItemBean> readTasks = new ArrayList<>();
    public DrawerLayout drawerLayout;
    public ReadCataView readCataView;
    public LoadingView loadingView;
    public View menuLay;
    public TextView titleTv;
    public TextView progressTv;
    /** Told when the chapters cached ahead are stored. */
    public ChapterLoadCallback cacheListener = new ChapterLoadCallback() {
        @Override
        public void loadSuccess(File file) {
        }

        @Override
        public void loadFailed(String msg) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    public Class getActivityClass() {
        return ReadActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The book must be parsed first, because every later step uses its id.
        book = new Gson().fromJson(getIntent().getStringExtra("book"), CollBookBean.class);
        bookConfig = (BookConfig) getIntent().getSerializableExtra("config");
        // Stores the book and its user link only when missing, so an existing record and its shelf
        // state are not overwritten; a new link gets 0, while onBackPressed writes 1 when the book
        // is shelved.
        if (BookRepository.getInstance().getCollBook(book.get_id()) == null) {
            BookRepository.getInstance().saveCollBooks(Collections.singletonList(book));
        }
        if (BookRepository.getInstance().getUserBookBean(book.get_id()) == null) {
            BookRepository.getInstance().saveUserBook(book, 0);
        }
        // Registers for PageEvent before posting the book to other EventBus subscribers.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(book);
        drawerLayout = findViewById(R.id.read_drawer);
        readCataView = findViewById(R.id.read_cata_view);
        loadingView = findViewById(R.id.read_loading_view);
        menuLay = findViewById(R.id.read_menu_lay);
        titleTv = findViewById(R.id.read_title_tv);
        progressTv = findViewById(R.id.read_progress_tv);
        readCataView.setNameTxt(book.getName(), book.getStatus_text());
        readCataView.setCataCallback(new ReadCataView.ReadCataCallback() {
            @Override
            public void itemClick(int position) {
                drawerLayout.closeDrawers();
                // Opens the tapped catalogue position at its first page.
                fragment.loadChapter(position, 0);
            }

            @Override
            public void saveCall(int position) {
            }
        });
        findViewById(R.id.read_cata_tv).setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        findViewById(R.id.read_style_tv).setOnClickListener(v -> {
            // Cycles the stored style index with wrap-around: with 5 styles, index 4 becomes 0.
            ReadSettingManager.getInstance().setPageStyle((ReadSettingManager.getInstance().getPageStyleIndex() + 1) % PageStyle.count());
            applyPageStyle();
            fragment.refreshContent();
        });
        findViewById(R.id.read_down_tv).setOnClickListener(v -> {
            // The guard keeps subList's start within range. With 10 chapters and currentChapter 3,
            // chapters 3 to 9 are requested and "3" is sent, zero-based, unlike the other calls.
            if (currentChapter < chapters.size()) {
                getPresenter().loadChapter(book.get_id(), chapters.subList(currentChapter, chapters.size()), currentChapter + "");
            }
        });
        findViewById(R.id.read_price_tv).setOnClickListener(v -> getPresenter().getAllPrice(book.get_id(), (currentChapter + 1) + ""));
        // The style is applied before the fragment exists; only views already found are
        // recoloured.
        applyPageStyle();
        fragment = new ScrollPageFragment();
        // commitNow attaches the fragment at once, so showChapters can hand it the catalogue
        // however soon that arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.read_fragment_lay, fragment).commitNow();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
        loadCategory();
        // currentChapter is still 0 here, so these calls use the saved read_chapter plus one.
        getPresenter().loadAdvertisement(book.get_id(), (book.getRead_chapter() + 1) + "");
        getPresenter().checkNewPeople(book.get_id(), (book.getRead_chapter() + 1) + "");
        readTask.startGoldTimeWork();
        ChapterDetailsTaskApi.Params params = new ChapterDetailsTaskApi.Params();
        params.uid = UserInfoHelper.getInstance().getUid(this);
        // Fetches the chapter-end tasks for this user into ChapterEndTaskHelper; a failure leaves
        // that helper as it was.
        new ChapterDetailsTaskApi().request(this, params, new ResultCallback<ChapterDetailsTaskApi.Results>() {
            @Override
            public void onSuccess(ChapterDetailsTaskApi.Results results) {
                ChapterEndTaskHelper.getInstance().setTask(results.data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void applyPageStyle() {
        PageStyle style = pageLoader.getPageStyle();
        findViewById(R.id.read_root_lay).setBackgroundColor(style.getBgColor());
        titleTv.setTextColor(style.getOtherColor());
        progressTv.setTextColor(style.getOtherColor());
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    /** No chapter of the served books is locked. */
    public boolean isChapterLocked(int chapter) {
        return false;
    }

    /** The chapter on screen changed: checks its red envelope and the read tasks. */
    public void setCurrentChapter(int chapter) {
        // Unlike onChapterShown, this also asks the presenter for the chapter's envelope and read
        // tasks.
        currentChapter = chapter;
        if (chapter < chapters.size()) {
            // The drawer is scrolled by the chapter's own number, not by its list index.
            readCataView.scrollPosi(chapters.get(chapter).getChapter_num());
        }
        getPresenter().checkEnvelopes(book.get_id(), (chapter + 1) + "");
        getPresenter().getReadTask(book.get_id(), (chapter + 1) + "");
    }

    public void onRedBagPage() {
        // Clearing the field after the request means one envelope is claimed once, until
        // showRedEnvelopes reports another. The accrued read seconds go with the claim.
        if (redEnvelope != null) {
            getPresenter().giveEnvelopes(book.get_id(), (currentChapter + 1) + "", redEnvelope.good_type,
                    redEnvelope.redbag_id, null, readInfo.in_read_time + "");
            redEnvelope = null;
        }
    }

    public void onPageScrolling() {
        menuLay.setVisibility(View.GONE);
    }

    public void onChapterScrolled(int chapter) {
    }

    public void onChapterShown(int chapter) {
        currentChapter = chapter;
    }

    public void onChapterLoadComplete() {
        loadingView.setVisibility(View.GONE);
    }

    public void onReloadChapter() {
        // Only retries when no catalogue has been shown yet.
        if (chapters.isEmpty()) loadCategory();
    }

    /** The catalogue: an imported local book's is stored with it, the others' come from the server. */
    private void loadCategory() {
        // A book that is not local waits for the presenter to call showChapters or showLoadError.
        if (!book.getIsLocal()) {
            getPresenter().loadCategory(book.get_id());
            return;
        }
        ArrayList<BookChapterBean> list = storedCategory();
        // shown once the page fragment has its views, as a catalogue from the server would be
        handler.post(() -> showChapters(list));
    }

    /** The catalogue stored with the book (imported, downloaded or read before), in chapter order. */
    private ArrayList<BookChapterBean> storedCategory() {
        // blockingGet holds the calling thread until the repository returns. Integer.compare sorts
        // by chapter number in ascending order without subtraction overflow.
        ArrayList<BookChapterBean> list = new ArrayList<>(BookRepository.getInstance().getBookChaptersInRx(book.get_id()).blockingGet());
        Collections.sort(list, (a, b) -> Integer.compare(a.getChapter_num(), b.getChapter_num()));
        return list;
    }

    public void toggleMenu() {
        menuLay.setVisibility(menuLay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void showChapterTitle(String title) {
        titleTv.setText(title);
    }

    public void showReadProgress(String progress) {
        progressTv.setText(progress + "%");
    }

    /** Saves the chapter and page on screen to the book. */
    public void saveProgress() {
        // Nothing is written until a catalogue exists, so early pauses keep the old position.
        if (book == null || fragment == null || chapters.isEmpty()) return;
        book.setRead_chapter(fragment.getCurrentChapterPosition());
        book.setPageposi(fragment.computeVisiblePageOffset());
        book.setLastRead(System.currentTimeMillis());
        // An openread value of 3 is kept; any other value becomes 2.
        if (book.getOpenread() != 3) book.setOpenread(2);
        // The last-chapter title is set only when the saved index falls inside the catalogue.
        if (book.getRead_chapter() < chapters.size()) book.setLastChapter(chapters.get(book.getRead_chapter()).getTitle());
        BookRepository.getInstance().saveCollBooks(Collections.singletonList(book));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause covers both leaving the screen and the app going to the
        // background.
        saveProgress();
    }

    /** A tap on a page shows or hides the menu. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(PageEvent event) {
        // Only type 3 toggles the menu; other page events are ignored here.
        if (event.type == 3) toggleMenu();
    }

    /** Back closes an open catalogue; leaving with a book that is not on the shelf asks to add it first. */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        UserCollBookbean link = BookRepository.getInstance().getUserBookBean(book.get_id());
        // A book already shelved (state 1) exits without asking.
        if (link != null && link.getShelfstate() == 1) {
            super.onBackPressed();
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        dialog.show();
        dialog.setTitleTxt("加入书架");
        dialog.setMsgTxt("是否将本书加入书架");
        dialog.setState(2);
        dialog.setButtonOnClickListener(type -> {
            // Button type 1 shelves the book locally and on the server and posts MainEvent(7); any
            // button then finishes the screen.
            if (type == 1) {
                book.setShelfstate(1);
                BookRepository.getInstance().saveUserBook(book, 1);
                ShelfPrecenter.addToServer(book.get_id());
                EventBus.getDefault().post(new MainEvent(7));
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing the handler before super.onDestroy stops further events or
        // ticks from reaching this screen.
        EventBus.getDefault().unregister(this);
        readTask.stop();
        super.onDestroy();
    }

    @Override
    public void showChapters(ArrayList<BookChapterBean> list) {
        // This is computed before chapters is cleared, so the book-detail check runs only for the
        // first catalogue of a book that is not local.
        boolean first = chapters.isEmpty();
        // The book and the async save each get their own copy of the list.
        book.setBookChapters(new ArrayList<>(list));
        BookRepository.getInstance().saveBookChaptersWithAsync(new ArrayList<>(list), book.get_id());
        chapters.clear();
        for (BookChapterBean bean : list) chapters.add(ReadUtils.toTxtChapter(book.get_id(), bean));
        readCataView.refreshItems(chapters, book.get_id());
        fragment.setChapterList(chapters);
        if (first && !book.getIsLocal()) getPresenter().getCheckBookDeatial(book.get_id(), chapters.size());
    }

    @Override
    public void showLoadError() {
        // without the server, a book whose catalogue is stored is read from what is stored
        ArrayList<BookChapterBean> stored = chapters.isEmpty() ? storedCategory() : new ArrayList<>();
        if (!stored.isEmpty()) {
            showChapters(stored);
            return;
        }
        loadingView.setVisibility(View.GONE);
        fragment.showError("目录加载失败");
    }

    @Override
    public void onChapterLoaded() {
        // showError serves as the general message display, here for the download-finished notice.
        showError("缓存完成");
    }

    @Override
    public void showBookDetail(CollBookBean detail) {
        readCataView.setNameTxt(detail.getName(), detail.getStatus_text());
    }

    @Override
    public void onReadTaskPosted() {
        // Each posted minute adds 60 seconds to in_read_time, the total that showReadTask compares
        // against task minutes.
        readInfo.in_read_time += 60;
    }

    @Override
    public void onReadTaskError() {
    }

    @Override
    public void onAdRefreshed() {
        // Reloads the ad info for the chapter now on screen rather than the launch chapter.
        getPresenter().loadAdvertisement(book.get_id(), (currentChapter + 1) + "");
    }

    @Override
    public void showAdvertisement(AdvertisementName ad) {
        readInfo = ad;
        // Copies the ad-free time out of the new ad info.
        noAdTime = ad.no_ad_time;
    }

    @Override
    public void showRedEnvelopes(ReadRedenvelopesBean bean) {
        redEnvelope = bean;
    }

    @Override
    public void showGiveEnvelopes(GiveCouponBean bean) {
        showError("获得红包" + bean.amount);
    }

    @Override
    public void showNewPeopleCoupon(GiveCouponBean bean) {
        // Reporting the coupon triggers the request to grant it for the current chapter.
        getPresenter().giveNewPeople(book.get_id(), (currentChapter + 1) + "");
    }

    @Override
    public void showNewPeopleGift(Object gift) {
        showError("新人礼包已到账");
    }

    /** A boutique read task whose minutes are read is finished. */
    @Override
    public void showReadTask(ArrayList<ReadTaskItemBean> tasks) {
        readTasks = tasks;
        for (ReadTaskItemBean task : tasks) {
            // The task's minutes are turned into seconds. For example, read_time 5 needs
            // in_read_time of at least 300, and only the first unfinished eligible task is posted
            // per call.
            if (task.getFinish_time() == 0 && readInfo.in_read_time >= task.getRead_time() * 60) {
                getPresenter().postJingpinReadTask(book.get_id(), (currentChapter + 1) + "", task.getTask_id());
                return;
            }
        }
    }

    @Override
    public void onJingpinTaskDone() {
    }

    @Override
    public void showPrice(RewardBean price) {
        // Shows the gold amount returned by the claim-rewards request.
        showError("获得" + price.getGold() + "金币");
    }
}
