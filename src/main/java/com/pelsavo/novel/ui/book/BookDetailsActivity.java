/*
 * Shows one book's detail page: it reads the book id and config from the launching Intent, asks
 * the presenter for the details and chapter list, and fills the header, tags and catalog drawer
 * when the results come back. The same loaded book (collBook) is shared by every way of leaving
 * the screen: a left swipe, the read button and catalog taps all open ReadActivity with it.
 * Downloads, sharing, rating and listening start from one click handler. For users who are not
 * VIP, downloading can first require a rewarded video. Call order matters: views and listeners are
 * set up in initView before the request starts, and the presenter later calls showDetail,
 * showChapters, complete or showError.
 */
package com.pelsavo.novel.ui.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.LogUtils;
import com.fm.kanya.ad.AdListener;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.contract.BookDetailContract;
import com.fm.kanya.event.BookDetailEvent;
import com.fm.kanya.share.ShareManager;
import com.zhy.view.flowlayout.TagAdapter;
import com.fm.kanya.statusbar.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;
import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.net.ChannelUtil;
import com.google.gson.Gson;
import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.base.activity.BaseMvpActivity;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.book.XuLineView;
import com.pelsavo.novel.customview.book.read.ReadCataView;
import com.pelsavo.novel.customview.common.NewShareView;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.customview.dialog.read.GotoAdVideoDialog;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.view.PageStyle;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.precenter.book.BookDeatialPrecenter;
import com.pelsavo.novel.service.DownBookSercive;
import com.pelsavo.novel.utils.book.BookShelfUtils;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.http.HttpCheckUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.time.BookTimeSaveUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is created from the CreatePresenter annotation and drives this view through the
 * BookDetailView callbacks. Touches are also fed to a gesture detector so that a horizontal fling
 * works anywhere on the page.
 */
@Route(path = "/novel/book_details")
@CreatePresenter(BookDeatialPrecenter.class)
public class BookDetailsActivity extends BaseAppActivity<BookDetailContract.BookDetailView, BookDeatialPrecenter>
        implements BookDetailContract.BookDetailView, View.OnClickListener {

    /**
     * Puts the book id under "bookid" and the config under "configbean", which are the keys
     * initView reads when no "json" extra is present. The BaseMvpActivity branch starts the screen
     * from the caller's activity; any other Context starts it directly.
     */
    public static void startA(Context mContext, String bookid, BookConfig bookConfig) {
        if (mContext instanceof BaseMvpActivity) {
            Activity middleInfoOptionActivity = (BaseMvpActivity) mContext;
            Intent intent = new Intent(middleInfoOptionActivity, BookDetailsActivity.class);
            intent.putExtra("bookid", bookid);
            intent.putExtra("configbean", bookConfig);
            middleInfoOptionActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, BookDetailsActivity.class);
            intent.putExtra("bookid", bookid);
            intent.putExtra("configbean", bookConfig);
            mContext.startActivity(intent);
        }
    }

    public static final String EXTRA_INTENT = "intent";
    /**
     * Minimum horizontal fling distance in pixels, measured from the touch start to the touch end
     * in onFling, that opens the reader.
     */
    public static final int SWIPE_DISTANCE = 200;
    /**
     * Colour scheme taken from the reader settings. applyTheme, the tag views and the background
     * event all read it.
     */
    public PageStyle pageStyle;
    @BindView(R.id.book_deatial_auth_tv)
    public TextView authTv;
    @BindView(R.id.book_deatial_return_iv)
    public ImageView backIv;
    @BindView(R.id.book_deatial_looknumber_tv)
    public TextView looknumberTv;
    @BindView(R.id.book_deatial_newtxt_tv)
    public TextView lianzhaiTv;
    @BindView(R.id.book_deatial_name_tv)
    public TextView nameTv;
    @BindView(R.id.bookdeatial_pingfen_tv)
    public TextView pingfenTv;
    /**
     * Built in setupGesture. Until then it is null, and both touch overrides check for that.
     */
    public GestureDetector gestureDetector;
    @BindView(R.id.book_deatial_scrollview1)
    public NestedScrollView scrollView;
    @BindView(R.id.book_deatial_des_tv)
    public TextView desTv;
    @BindView(R.id.book_deatial_iv)
    public ImageView imageView;
    @BindView(R.id.book_deatial_taglay)
    public TagFlowLayout tagCloudLayout;
    @BindView(R.id.book_deatial_auth_iv)
    public ImageView authIv;
    @BindView(R.id.bookdeatial_dl_slide)
    public DrawerLayout drawerLayout;
    @BindView(R.id.read_cata_view1)
    public ReadCataView readCataView;
    @BindView(R.id.bookdeatial_bg_layout)
    public RelativeLayout bgLay;
    @BindView(R.id.bookdeatial_zuohua_lay)
    public ImageView zuohuaLay;
    @BindView(R.id.lay_top_book_detail)
    public LinearLayout topLay;
    @BindView(R.id.book_deatial_looknumber_tv2)
    public TextView tvLook;
    @BindView(R.id.bookdeatial_pingfen_tv2)
    public TextView tvPing;
    @BindView(R.id.boodeatial_xuline_view)
    public XuLineView xuview;
    /**
     * The activity owns this list and hands it to readCataView. showChapters refills it in place,
     * so the catalog keeps the same list object.
     */
    public List<TxtChapter> chapters = new ArrayList<>();
    /**
     * Comes either from the "bookid" extra or from the parsed JSON config. It keys every
     * repository lookup, request and event in this screen.
     */
    public String bookId;
    /**
     * Optional JSON form of a BookConfig. When it is present it overrides the separate "bookid"
     * and "configbean" extras.
     */
    public String json = "";

    @Override
    public void initView(Bundle bundle) {
        // Registering with EventBus here is matched by the unregister in onDestroy. That
        // unregister also runs when the screen finishes early below, because finish still leads to
        // onDestroy.
        StatusBarUtils.setStatusBarTransparent(this);
        ShareManager.getInstance().init(this);
        pageStyle = PageStyle.getInstance(ReadSettingManager.getInstance().getPageStyleIndex());
        EventBus.getDefault().register(this);
        // Launch data has two forms. A non-empty "json" extra is parsed with Gson, and the book id
        // is then taken from the parsed config. Otherwise the id and the serialized config come
        // from the separate extras that startA writes.
        json = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(json)) {
            bookId = getIntent().getStringExtra("bookid");
            bookConfig = (BookConfig) getIntent().getSerializableExtra("configbean");
        } else {
            Gson gson = new Gson();
            bookConfig = gson.fromJson(json, BookConfig.class);
            if (bookConfig != null) {
                bookId = bookConfig.getBookId();
            }
        }
        LogUtils.log(json + "");
        // Without a config there is nothing to show. The screen shows a toast and closes before
        // any view setup or network request.
        if (bookConfig == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            finish();
            return;
        }
        AppEventHttpUtils.openBook(this, bookId);
        // taskTime and gold are copied from the config so that the rest of the activity can read
        // them without going back to bookConfig.
        taskTime = bookConfig.getTasktime();
        gold = bookConfig.getGold();
        if (TextUtils.isEmpty(bookId)) {
            MyApplication.getInstance().showToast("");
            return;
        }

        // From API 21 the status bar is made transparent and the content is laid out behind it. On
        // API 19 and 20 a translucent status bar flag is used instead, and older versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        BookTimeSaveUtils.getInstance().checkDay();
        backIv.setOnClickListener(this);
        zuohuaLay.setOnClickListener(this);
        authTv.setOnClickListener(this);
        imageView.setOnClickListener(this);
        findViewById(R.id.book_deatial_more_iv).setOnClickListener(this);
        // The share button only stays visible when an app id is configured for sharing. Otherwise
        // it is removed from the layout.
        if (TextUtils.isEmpty(QqjInitInfoHelper.getInstance().getWxAppId(this))) {
            findViewById(R.id.book_deatial_more_iv).setVisibility(View.GONE);
        }
        adjustLayoutSizes();
        // View.setOnScrollChangeListener needs API 23, so the header fade is only installed on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollAlpha();
        }

        setupDrawer();
        // The loading view stays up until showDetail, complete or showError hides it or replaces
        // it.
        showLoadingView();
        getPresenter().getBookDeatial(bookId);
        setupGesture();
        // Tapping a chapter stores its position as the book's read chapter, then closes this
        // screen and opens the reader with the same book and config.
        readCataView.setCataCallback(new ReadCataView.ReadCataCallback() {
            @Override
            public void itemClick(int position) {
                getCollBook(BookDetailsActivity.this).setRead_chapter(position);
                finish();
                ReadActivity.startActivity(BookDetailsActivity.this, getCollBook(BookDetailsActivity.this), getBookConfig(BookDetailsActivity.this));
            }

            @Override
            public void saveCall(int position) {
            }
        });
        TypefaceUtils.setTextTtf(this, pingfenTv);

        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kanya_activity_book_deatial_layout;
    }

    /**
     * Locking the drawer closed stops it from being opened by an edge swipe, which would compete
     * with the left-swipe gesture. The catalog buttons in onClick still open it with openDrawer.
     * The first refresh passes the still-empty chapter list, and showChapters fills it later.
     */
    private void setupDrawer() {
        //关闭手势
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
        //初始化侧滑菜单数据
        readCataView.refreshItems(chapters, bookId);
    }

    /**
     * e1.x minus e2.x is positive for a right-to-left fling. For example, a fling from x=600 to
     * x=350 gives 250, which is more than 200, so the reader opens. A fling from 600 to 450 gives
     * only 150 and is ignored. A long enough fling is reported as handled even when the book has
     * not loaded yet; in that case nothing opens.
     */
    private void setupGesture() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event can be null, for example when the down event was not delivered to
                // this detector. Returning false leaves the fling unhandled.
                if (e1 == null || e2 == null)
                    return false;
                float eX = e1.getX() - e2.getX();
                if (eX > SWIPE_DISTANCE) {
                    if (getCollBook(BookDetailsActivity.this) != null) {
                        finish();
                        ReadActivity.startActivity(BookDetailsActivity.this, getCollBook(BookDetailsActivity.this), getBookConfig(BookDetailsActivity.this));
                    }
                    return true;
                }
                return false;
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    /**
     * Gives the scroll view an explicit size: the full activity height from UIUtils and the
     * display width. This replaces whatever size the layout XML gave it.
     */
    private void adjustLayoutSizes() {
        RelativeLayout topRelativeLay = (RelativeLayout) findViewById(R.id.bookdeatial_h_view);
        topRelativeLay.measure(0, 0);
        int footViewHeight = topRelativeLay.getMeasuredHeight();
        int spaceHeight = UIUtils.getInstance(this).getFullActivityHeight(BookDetailsActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = spaceHeight;
        params.width = (int) UIUtils.getInstance(this).displayMetricsWidth;
        scrollView.setLayoutParams(params);

        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoParams.width = (int) UIUtils.getInstance(this).displayMetricsWidth;
        videoParams.height = (int) ((UIUtils.getInstance(this).displayMetricsWidth / 360.00) * 202.5);
    }


    /**
     * Fades the background of the read button as the page scrolls. Alpha is 255 minus scrollY, so
     * scrollY 100 gives 155 and scrollY 255 gives 0. Past 255 the alpha stays at 0 instead of
     * going negative. mutate() keeps this change from reaching other views that share the same
     * drawable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setupScrollAlpha() {
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 255) {
                    zuohuaLay.getBackground().mutate().setAlpha(0);
                } else {
                    zuohuaLay.getBackground().mutate().setAlpha(255 - scrollY);
                }
            }
        });
    }

    /**
     * Maps the page style onto the views. The title, score and view count use the font colour. The
     * two small labels use the other colour. The author, serial status and description use the
     * detail font colour. The top bar, background and divider line use their own style colours.
     */
    private void applyTheme() {
        int nightcolor = pageStyle.getFontColor();
        int deatiaColor = pageStyle.getBookdeatialfontcolor();
        nameTv.setTextColor(nightcolor);
        pingfenTv.setTextColor(nightcolor);
        looknumberTv.setTextColor(nightcolor);
        tvPing.setTextColor(pageStyle.getOtherColor());
        tvLook.setTextColor(pageStyle.getOtherColor());
        // The back icon is wrapped with DrawableCompat so that the tint can be applied on every
        // API level.
        Drawable backDrawable = ContextCompat.getDrawable(this, R.mipmap.return_icon);
        Drawable wrappedDrawable = DrawableCompat.wrap(backDrawable);
        DrawableCompat.setTint(wrappedDrawable, pageStyle.getFontColor());
        backIv.setImageDrawable(backDrawable);
        xuview.setColor(pageStyle.getLineColor());
        topLay.setBackgroundColor(pageStyle.getProssBarColor());
        authIv.setColorFilter(pageStyle.getFontColor());
        lianzhaiTv.setTextColor(deatiaColor);
        desTv.setTextColor(deatiaColor);
        authTv.setTextColor(deatiaColor);
        bgLay.setBackgroundColor(pageStyle.getBgColor());
    }

    /**
     * Static accessors that read the activity's fields when they are called. The anonymous
     * listeners use them, so a callback sees the values current at that moment, not the values at
     * the time the listener was created.
     */
    public static CollBookBean getCollBook(final BookDetailsActivity activity) {
        return activity.collBook;
    }

    public static BookConfig getBookConfig(final BookDetailsActivity activity) {
        return activity.bookConfig;
    }

    public static PageStyle getPageStyle(final BookDetailsActivity activity) {
        return activity.pageStyle;
    }

    public static int getErrorCount(final BookDetailsActivity activity) {
        return activity.errorCount;
    }

    /**
     * Pre-increments and returns the new count. The ad error handler uses it to count failures
     * toward the limit of three.
     */
    public static int incrementErrorCount(final BookDetailsActivity activity) {
        return ++activity.errorCount;
    }

    public static String getBookId(final BookDetailsActivity activity) {
        return activity.bookId;
    }

    /**
     * Set in initView from the Intent and never null after initView passes its check.
     */
    public BookConfig bookConfig;
    /**
     * Null until showDetail runs. Afterwards it holds the repository's copy of the book if one
     * already existed, or the server copy if it did not. Click handlers check for null before they
     * use it.
     */
    public CollBookBean collBook;

    /**
     * Only called when collBook is non-null, because share() reads its name and intro. The share
     * link is the configured share URL with query parameters for the user id, the book id, an
     * empty chapter and progress, and the install channel.
     */
    private void share() {
        NewShareView shareView = new NewShareView(BookDetailsActivity.this);
        ButtomDialogView dialog = new ButtomDialogView(BookDetailsActivity.this, shareView);
        dialog.show();
        shareView.setShareButtonClick(new NewShareView.ShareButtonClick() {
            @Override
            public void onClick(int page) {
                // The bottom dialog is closed before the share starts. The page argument from the
                // share view is passed unchanged to ShareManager to pick the share target.
                dialog.dismiss();
                String sharePic = QqjInitInfoHelper.getInstance().getShareUrl(BookDetailsActivity.this);
                String shareUrl = sharePic + "?from_uid=" + UserInfoHelper.getInstance().getUid(BookDetailsActivity.this) + "&book_id=" + getBookId(BookDetailsActivity.this) + "&chapter=&progress=&r=" + ChannelUtil.getChannel(BookDetailsActivity.this);
                String shareTitle = getCollBook(BookDetailsActivity.this).getName();
                String shareDesc = getCollBook(BookDetailsActivity.this).getIntro();
                // skipNextSplashAd is called just before control leaves the app to share, which is
                // the same call made when a rewarded video is shown.
                AdStatManager.getInstance().skipNextSplashAd();
                ShareManager.getInstance().share(BookDetailsActivity.this, page, shareUrl, shareTitle, shareDesc);
            }
        });
    }

    /**
     * Copied from bookConfig in initView.
     */
    public String taskTime;
    public String gold = "";


    /**
     * Delivered on the main thread because it touches a view. Only type 1 events are acted on, and
     * they reapply just the background colour from the current page style.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookDeatialEvent(BookDetailEvent event) {
        if (event != null && event.getType() == 1) {
            bgLay.setBackgroundColor(pageStyle.getBgColor());
        }
    }

    @Override
    public void complete() {
        super.complete();
        hideLoadingView();
    }

    /**
     * Every touch is passed to the gesture detector before the normal dispatch. This way a fling
     * is detected even when a child such as the scroll view consumes the touch, and the child
     * still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Class getActivityClass() {
        return BookDetailsActivity.class;
    }

    /**
     * Fills the page with the book the presenter loaded. A null book leaves the page as it is.
     */
    @Override
    public void showDetail(CollBookBean collBookBean) {
        hideLoadingView();
        if (collBookBean != null) {
            this.collBook = collBookBean;
            // If the book has no local record yet, the server copy gets default reading state and
            // is saved. Its shelf state is 1 only when the server marks it as in the bookrack.
            CollBookBean bookbean = BookRepository.getInstance().getCollBook(bookId);
            if (bookbean == null) {
                collBookBean.setShelfstate(0);
                collBookBean.setOpenread(3);
                collBookBean.setLastRead(System.currentTimeMillis());
                collBookBean.setHanveReadNumber("0");
                collBookBean.setLastChapter("1");
                if (collBookBean.getIs_bookrack() == 1) {
                    collBookBean.setShelfstate(1);
                }
                // An empty word count is stored as "0" rather than left empty.
                if (TextUtils.isEmpty(collBookBean.getRead_words())) {
                    collBookBean.setRead_words("0");
                }
                BookRepository.getInstance().saveNewCollBook(collBook);
            } else {
                BookShelfUtils.changeCollBook(collBookBean, bookbean);
                LogUtils.log("oollll====" + bookbean.getName());
                if (BookRepository.getInstance().getUserBookBean(bookId) == null) {
                    BookRepository.getInstance().saveUserBook(bookbean, 0);
                }
                BookRepository.getInstance().updateCollBook(bookbean);
                this.collBook = bookbean;
            }

            nameTv.setText(collBookBean.getName());
            pingfenTv.setText(collBookBean.getScore());
            looknumberTv.setText(collBookBean.getLooking_num());

            authTv.setText(collBookBean.getAuthor());
            lianzhaiTv.setText(collBookBean.getStatus_text() + "/" + collBookBean.getWords() + "");
            // The catalog header shows the name, and the status text joined directly to the
            // chapter count, with no separator between them.
            readCataView.setNameTxt(collBookBean.getName(), collBookBean.getStatus_text() + "" + collBookBean.getChapter_count() + "");
            if (bookConfig != null) {
                readCataView.setTypetag(bookConfig.getType());
            }
            ComImageLoadUtils.loadRoundImage(this, collBookBean.getCover(), imageView, 10);
            desTv.setText(collBookBean.getIntro());
            // The comma-separated tags are split, and empty and single-space entries are dropped.
            // For example, "a,,b, " splits into "a", "", "b" and " ", which leaves the tags a and
            // b. An entry with leading space such as " b" is kept as it is.
            if (!TextUtils.isEmpty(collBookBean.getTags())) {
                String[] tags = collBookBean.getTags().split(",");

                List<String> list = new ArrayList<>();
                for (int i = 0; i < tags.length; i++) {
                    if (!TextUtils.isEmpty(tags[i]) && !tags[i].equals(" ")) {
                        list.add(tags[i]);
                    }
                }
                tagCloudLayout.setAdapter(new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each tag view is inflated without attaching it to the parent, because
                        // the flow layout adds it itself. The tag colours come from the current
                        // page style at the moment the view is built.
                        View tagview = LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.book_deatial_tag_tv_layout, parent, false);
                        TextView textView = (TextView) tagview.findViewById(R.id.bookdeatial_tag_tv);
                        CardView cardView = tagview.findViewById(R.id.hhuwyy_cardview);
                        cardView.setCardBackgroundColor(getPageStyle(BookDetailsActivity.this).getBgColor());
                        textView.setTextColor(getPageStyle(BookDetailsActivity.this).getOtherColor());
                        textView.setBackgroundColor(getPageStyle(BookDetailsActivity.this).getProssBarColor());
                        textView.setText(s);
                        return tagview;
                    }
                });
            }
        }
    }

    /**
     * Copies the chapters into the shared list and refreshes the catalog. It then scrolls the
     * catalog to the saved chapter, but only when the index is above 0 and inside the list, so
     * chapter 0 and out-of-range indexes stay at the top. If collBook is still null, the resulting
     * exception is caught and printed.
     */
    @Override
    public void showChapters(List<TxtChapter> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        readCataView.refreshItems(this.chapters, bookId);
        try {
            int posi = collBook.getRead_chapter();
            if (posi > 0 && posi < this.chapters.size()) {
                readCataView.scrollPosi(this.chapters.get(posi).getChapter_num());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSearch(ArrayList<BookItemBean> list) {

    }

    /**
     * Back first closes an open catalog drawer, and only closes the screen when the drawer is
     * already shut.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    /**
     * Touches that no child consumed are also routed to the gesture detector, and its result
     * decides whether the touch counts as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        //执行手势解析
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Counts rewarded-video errors during the lifetime of this screen. It is never reset.
     */
    public int errorCount = 0;


    /**
     * Dispatches on the id of the tapped view. Several actions need collBook and do nothing until
     * showDetail has set it.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.book_deatial_return_iv) {
            finish();
        } else if (view.getId() == R.id.book_deatial_more_iv) {
            if (collBook != null) {
                share();
            }
            // The share event is reported even when the book has not loaded and no share dialog
            // opens.
            AppEventHttpUtils.eventShelf(14, bookId);
        } else if (view.getId() == R.id.bookdeatial_zuohua_lay) {
            if (collBook != null) {
                finish();
                ReadActivity.startActivity(this, collBook, bookConfig);
            }
        } else if (view.getId() == R.id.book_deatial_down_tv || view.getId() == R.id.book_deatial_down_iv) {
            // Downloading is refused while ReadUtils reports a download already running. Otherwise
            // the download service starts directly in three cases: for VIP users, when ad position
            // "5" is switched off, or once videoState is 2. In any other case a dialog leads to a
            // rewarded video.
            if (collBook != null) {
                if (ReadUtils.isdownbook) {
                    MyApplication.getInstance().showToast("正在下载书本，请稍后操作");
                    return;
                }

                if (UserInfoHelper.getInstance().isVip(this)) {
                    Intent intent = new Intent(this, DownBookSercive.class);
                    intent.putExtra("bookid", bookId);
                    startService(intent);
                    AppEventHttpUtils.eventShelf(16, bookId, "0");
                } else {
                    if (!AdConfigLoader.isAdOpen(this, "5")) {
                        Intent intent = new Intent(this, DownBookSercive.class);
                        intent.putExtra("bookid", bookId);
                        startService(intent);
                        AppEventHttpUtils.eventShelf(16, bookId, "0");
                    } else {
                        // videoState 2 means a reward was already earned, or three ad errors
                        // happened, on this screen. Later taps then download without showing
                        // another video.
                        if (videoState == 2) {
                            Intent intent = new Intent(this, DownBookSercive.class);
                            intent.putExtra("bookid", bookId);
                            startService(intent);
                            AppEventHttpUtils.eventShelf(16, bookId, "0");
                        } else {
                            GotoAdVideoDialog adVideoDialog = new GotoAdVideoDialog(this);
                            adVideoDialog.show();
                            adVideoDialog.setGotoAdCallBack(new GotoAdVideoDialog.GotoAdCallBack() {
                                @Override
                                public void call(int type) {
                                    HashMap<String, String> dataMap = new HashMap<>();
                                    dataMap.put("book_id", getCollBook(BookDetailsActivity.this).get_id());
                                    dataMap.putAll(AdConfigLoader.getAdParams("", ""));
                                    // The ad request carries the book id plus the shared ad
                                    // parameters. Only onReward starts the download, so closing or
                                    // skipping the video downloads nothing.
                                    QqjAdSdk.showVideoAd(new QqjAdConf.Builder().setPosition("5").setDataMap(dataMap).build(), BookDetailsActivity.this, new AdListener() {
                                        @Override
                                        public void onReward(int type) {
                                            setVideoState(BookDetailsActivity.this, 2);
                                            //开始下载
                                            Intent intent = new Intent(BookDetailsActivity.this, DownBookSercive.class);
                                            intent.putExtra("bookid", getBookId(BookDetailsActivity.this));
                                            startService(intent);
                                            AppEventHttpUtils.eventShelf(16, getBookId(BookDetailsActivity.this), "0");
                                        }

                                        @Override
                                        public void onVideoComplete() {

                                        }

                                        @Override
                                        public void onClick() {

                                        }

                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onShow() {
                                            AdStatManager.getInstance().skipNextSplashAd();
                                        }

                                        @Override
                                        public void onRequest() {

                                        }

                                        @Override
                                        public void onError(int err_code, String error) {
                                            ToastUtils.getInstance().show(BookDetailsActivity.this, "" + err_code + "]");
                                            incrementErrorCount(BookDetailsActivity.this);
                                            // The check is for exactly 3 after each increment.
                                            // After the third failed video, further download taps
                                            // go straight to the service instead of trying the ad
                                            // again.
                                            if (getErrorCount(BookDetailsActivity.this) == 3) {
                                                setVideoState(BookDetailsActivity.this, 2);
                                            }
                                        }

                                        @Override
                                        public void onSkip() {

                                        }
                                    });
                                }
                            });
                        }
                        // Event 15 is reported for every non-VIP download tap while the ad
                        // position is open, whether a video was needed or not.
                        AppEventHttpUtils.eventShelf(15, bookId, "0");
                    }
                }
            }
        } else if (view.getId() == R.id.book_deatial_auth_tv) {
            AuthorActivity.invoke(this, bookId);
        } else if (view.getId() == R.id.book_deatial_mulu_tv || view.getId() == R.id.book_deatial_mulu_iv) {
            // Opening the drawer from code works even though setupDrawer locked it closed against
            // swipes.
            drawerLayout.openDrawer(GravityCompat.START);
            AppEventHttpUtils.event(7, "0");
        } else if (view.getId() == R.id.bookdeatial_pingfen_tv || view.getId() == R.id.bookdeatial_pingfen_lay) {
            // A loading dialog covers the rating check and is dismissed in the callback, whatever
            // error code comes back.
            showLoadDialog("正在加载,请稍后...");
            HttpCheckUtils.isPingBook(this, bookId, new HttpCheckUtils.HttpCheckCallBack() {
                @Override
                public void httpcallback(int errorCode) {
                    dismissLoadDialog();
                }
            });
            AppEventHttpUtils.event(6, bookId, "0", "book_intro");
        } else if (view.getId() == R.id.bookdeatial_listen_bg || view.getId() == R.id.book_deatial_iv) {
            startListenBook(view);
        }
    }

    /**
     * Static setter used from the ad callbacks. It returns the value it stored.
     */
    public static int setVideoState(final BookDetailsActivity activity, int videoState) {
        activity.videoState = videoState;
        return videoState;
    }

    /**
     * 1 until a reward is earned or the error limit is reached, then 2 for the rest of this
     * screen's life.
     */
    public int videoState = 1;

    /**
     * Matches the EventBus registration in initView, and releases the catalog view's resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (readCataView != null) {
            readCataView.clear();
        }
    }

    /**
     * Does nothing until a book has loaded, because the listening screen needs the book's id.
     */
    public void startListenBook(View view) {
        if (collBook != null) {
            ListenBookActivity.invoke(this, collBook.get_id());
        }
    }

    /**
     * Replaces the page with a network error view. Tapping it shows the loading view again and
     * repeats the same detail request that initView made.
     */
    @Override
    public void showError(String err) {
        super.showError(err);
        NetWorkErrorView view = new NetWorkErrorView(this);
        showErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                getPresenter().getBookDeatial(bookId);
            }
        });

    }
}
