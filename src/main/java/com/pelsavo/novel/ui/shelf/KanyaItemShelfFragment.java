/*
 * Shows the bookshelf screen as one RecyclerView stacked from four sub-adapters: a reading-task
 * header, the shelf grid, a title row and a paged recommendation list. lazyLoad waits one second
 * and then calls setupViews, which registers for EventBus, wires pull-to-refresh and load-more,
 * builds the adapters and asks the presenter for read tasks, shelf books and the first
 * recommendation page. The presenter answers through showReadTasks, showShelfBooks and
 * showRecommendBooks, which refill the lists the adapters hold in place and notify them. Feed ads
 * are swapped into placeholder shelf rows, and each time scrolling stops, newly visible ids are
 * reported and remembered in reportedIds.
 */
package com.pelsavo.novel.ui.shelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fm.kanya.adapter.ShelfBookAdapter;
import com.fm.kanya.adapter.ShelfTextAdapter;
import com.fm.kanya.adapter.ShelfTopAdapter;
import com.fm.kanya.adapter2.HotSelectedAdapter;
import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.contract.shelf.ShelfView;
import com.fm.kanya.event.MainEvent;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fm.kanya.message.EventMessage;
import com.fm.kanya.reward.RewardGoldCallback;
import com.fm.kanya.util.AdStatManager;
import com.fm.kanya.util.DeviceUtils;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.common.UserInfoHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ShelBookBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;
import com.pelsavo.novel.customview.dialog.ButtomDialogView;
import com.pelsavo.novel.customview.dialog.GotoLoginDialog;
import com.pelsavo.novel.customview.shelf.EditBookShelfView;
import com.pelsavo.novel.customview.vp.MyDefaultItemAnimator;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.precenter.shelf.ShelfPrecenter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.adver.MyShelfAdUtils;
import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;
import com.pelsavo.novel.utils.book.BookShelfUtils;
import com.pelsavo.novel.utils.time.SubstepDelayedLoad;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(ShelfPrecenter.class)
public class KanyaItemShelfFragment extends MvpFragment<ShelfView, ShelfPrecenter> implements ShelfView, View.OnClickListener {

    /**
     * Read only when initAdapters builds the shelf grid, so setSpanCount must run before
     * setupViews for a new column count to show.
     */
    public static int spanCount=3;


    @BindView(R.id.homehead_view)
    public ClassicsHeader classicsHeader;
    @BindView(R.id.shelf_buttom_recycleview)
   public RecyclerView recyclerView;

    @BindView(R.id.shelf_refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    public DelegateAdapter delegateAdapter;
    public List<DelegateAdapter.Adapter> adapters;

    // 书架列表
    public ShelfBookAdapter shelfAdapter;
    // top 置顶（阅读得金币）
    public ShelfTopAdapter topAdapter;
    //精品文章
    public ShelfTextAdapter jingpingAdapter;
    //热门推荐
    public HotSelectedAdapter selectedAdapter;

    /**
     * The adapters keep references to these lists, so every update clears and refills them in
     * place rather than assigning new lists.
     */
    public ArrayList<BookItemBean> bookItems=new ArrayList<>();
    public ArrayList<ShelBookBean> shelfBooks=new ArrayList<>();


    /**
     * Holds at most one entry ("1"); when it is non-empty the top adapter shows the reading-task
     * header, and clearing it hides the header.
     */
    public ArrayList<String> topTags = new ArrayList<>();
    public ArrayList<ReadTaskItemBean> readTasks = new ArrayList<>();
    /**
     * Ids already sent by reportShelfBooks or reportHomeBooks, shared by both. It is cleared only
     * on pull-to-refresh, so each id is sent at most once between refreshes.
     */
    public ArrayList<String> reportedIds=new ArrayList<>();

    /**
     * Set by MainEvent type 3; once true, showReadTasks never re-adds the header tag.
     */
    public boolean isTopDataFlag = false;
    /**
     * Nothing in this class sets it back to 1, so once an event sets 2, every later onResume
     * reloads the shelf.
     */
    public int TOP_ACTION = 1; //为2时 onResume 刷新书架

    @Override
    public int getLayoutId() {
        return R.layout.kanya_fragment_shelf_item_layout;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static KanyaItemShelfFragment newInstance() {

        Bundle args = new Bundle();
        KanyaItemShelfFragment fragment = new KanyaItemShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void setSpanCount(int count) {
        spanCount = count;
    }

    @Override
    public Class getFragmentClass() {
        return KanyaItemShelfFragment.class;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The spinner shown here is hidden in complete(), after the presenter finishes a request. The
     * one-second delay runs through delayedLoad, whose pending runnables onDestroy clears.
     */
    @Override
    public void lazyLoad() {

        showLoading();

        delayedLoad.delayed(1000).run(new Runnable() {
            @Override
            public void run() {

                setupViews();
            }
        }).start();

    }



    /**
     * CollBookBean records for the shelf rows, rebuilt by showShelfBooks from BookRepository and
     * handed to the edit dialog.
     */
    public ArrayList<CollBookBean> collBooks=new ArrayList();
    /**
     * The dialog is shown and sized first, then the edit view is linked back to it and given the
     * current collBooks.
     */
    public void showEditDialog(){
        EditBookShelfView editBookShelfView=new EditBookShelfView(mContext);
        ButtomDialogView buttomDialogView=new ButtomDialogView(mContext,editBookShelfView);
        buttomDialogView.show();
        buttomDialogView.setMaxLay();
        editBookShelfView.setButtomDialogView(buttomDialogView);
        editBookShelfView.refshData(collBooks);
    }
    /**
     * Runs once, from lazyLoad. EventBus throws if the same subscriber is registered twice, and
     * onDestroy unregisters it.
     */
    private void setupViews() {
        //注册事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        //注册刷新手势
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing reportedIds lets visible books be reported again. Resetting
                // shouldLoadAd re-allows an ad request even if the last one never called back.
                // pageIndex 1 makes showRecommendBooks replace the list instead of appending.
                reportedIds.clear();
                shouldLoadAd=true;
                pageIndex=1;
                requestBooks();
                getPresenter().loadShelfBooks();
                if (StateHelper.isOpenWelfare(getContext())) {
                    getPresenter().loadReadTasks();
                }


            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, so showRecommendBooks sees a value
                // above 1 and appends.
                pageIndex++;
                requestBooks();
            }
        });
        initAdapters();
        // Read tasks load only when the welfare feature is on; the shelf and recommendations
        // always load.
        if (StateHelper.isOpenWelfare(getContext())) {
            getPresenter().loadReadTasks();
        }
        getPresenter().loadShelfBooks();
        requestBooks();

    }

    /**
     * 1-based recommendation page. Pull-to-refresh sets it to 1 and load-more increments it.
     */
    public int pageIndex=1;
    public SubstepDelayedLoad delayedLoad = new SubstepDelayedLoad();

    /**
     * The order in which sub-adapters are added to the adapters list is their top-to-bottom order
     * on screen.
     */
    private void initAdapters() {
        adapters = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(4, 50);
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        MarginLayoutHelper linagrLayoutHelper = new LinearLayoutHelper();
        linagrLayoutHelper.setMarginLeft(ScreenUtils.dpToPx(8));
        linagrLayoutHelper.setMarginRight(ScreenUtils.dpToPx(8));
        linagrLayoutHelper.setMarginBottom(ScreenUtils.dpToPx(15));

        // topAdapter gets topTags and readTasks by reference, so showReadTasks only has to refill
        // them and notify.
        topAdapter = new ShelfTopAdapter(getContext(), linagrLayoutHelper, R.layout.shelf_top_layout, topTags, 10,readTasks);
        // With auto-expand off, a short last row keeps its column width instead of stretching to
        // fill the row.
        GridLayoutHelper shelfLayoutHelper = new GridLayoutHelper(spanCount);
        shelfLayoutHelper.setAutoExpand(false);
        shelfAdapter = new ShelfBookAdapter(getContext(), shelfLayoutHelper, shelfBooks);
        //单列
        LinearLayoutHelper line2LayoutHelper = new LinearLayoutHelper();
        jingpingAdapter = new ShelfTextAdapter(getContext(), line2LayoutHelper, R.layout.shelf_jingping_txt_layout, 1, 11);
        //3列
        GridLayoutHelper box4LayoutHelper = new GridLayoutHelper(3);
        box4LayoutHelper.setMarginTop(ScreenUtils.dpToPx(10));
        box4LayoutHelper.setAutoExpand(false);

        //热门推荐
        MarginLayoutHelper boxLay=new LinearLayoutHelper();
        // Left and right margins are seven times MainActivity.headerHeight, in pixels.
        boxLay.setMargin(MainActivity.headerHeight*7,0,MainActivity.headerHeight*7,0);
        selectedAdapter = new HotSelectedAdapter(getContext(), boxLay,  bookItems, R.layout.kanya_book__home_selected_item_layout, 12);
        selectedAdapter.setSourceId(-1);
        adapters.add(topAdapter);
        adapters.add(shelfAdapter);
        adapters.add(jingpingAdapter);
        adapters.add(selectedAdapter);
        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling settles sends each batch of visible ids once
                // instead of on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    reportShelfBooks();
                    reportHomeBooks();

                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * Walks shelfBooks and collects visible rows with non-empty ids not yet in reportedIds.
     * show_type 1 rows go into one comma-joined string, sent with "my", and show_type 3 rows into
     * another, sent with "tj". Example: A (type 1, visible), B (type 3, visible) and C (type 1,
     * already reported) send "A" as "my" and "B" as "tj". Any exception is caught and printed.
     */
    private void reportShelfBooks() {
        try {
            String reportId = "";
            String reportTJId = "";
            for (int k = 0; k < shelfBooks.size(); k++) {
                if (shelfBooks.get(k).getId() != null&&shelfBooks.get(k).getShow_type()==1) {
                    if (!TextUtils.isEmpty(shelfBooks.get(k).getId()) && !reportedIds.contains(shelfBooks.get(k).getId()) && shelfBooks.get(k).isIsvisiable()) {
                        if (TextUtils.isEmpty(reportId)) {
                            reportId = shelfBooks.get(k).getId();
                        } else {
                            reportId += "," + shelfBooks.get(k).getId();
                        }
                        reportedIds.add(shelfBooks.get(k).getId());
                    }
                }
                if (shelfBooks.get(k).getId() != null&&shelfBooks.get(k).getShow_type()==3) {
                    if (!TextUtils.isEmpty(shelfBooks.get(k).getId()) && !reportedIds.contains(shelfBooks.get(k).getId()) && shelfBooks.get(k).isIsvisiable()) {
                        if (TextUtils.isEmpty(reportTJId)) {
                            reportTJId = shelfBooks.get(k).getId();
                        } else {
                            reportTJId += "," + shelfBooks.get(k).getId();
                        }
                        reportedIds.add(shelfBooks.get(k).getId());
                    }
                }
            }


            if (!TextUtils.isEmpty(reportId)) {
                AppEventHttpUtils.eventShelf(2, reportId, "my");
            }
            if (!TextUtils.isEmpty(reportTJId)) {
                AppEventHttpUtils.eventShelf(2, reportTJId, "tj");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for recommended books. Numeric ids become strings via + "", so they can be
     * matched against reportedIds. Example: visible ids 12 and 15, neither reported, send "12,15"
     * through eventHome(9, ...).
     */
    private void reportHomeBooks() {
        try {

            String reportId = "";
            for (int k = 0; k < bookItems.size(); k++) {
                String strId = bookItems.get(k).getId() + "";
                if (bookItems.get(k).isIsvisiable() && !reportedIds.contains(strId)) {
                    if (TextUtils.isEmpty(reportId)) {
                        reportId = bookItems.get(k).getId() + "";
                    } else {
                        reportId += "," + bookItems.get(k).getId();
                    }
                    reportedIds.add(bookItems.get(k).getId() + "");
                }
            }
            if (!TextUtils.isEmpty(reportId)) {
                AppEventHttpUtils.eventHome(9, reportId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a special device load-more is turned off and no recommendation request is made at all, so
     * bookItems stays empty there.
     */
    private void requestBooks() {

        if (DeviceUtils.isSpecialDevice(getContext())) {
            smartRefreshLayout.setEnableLoadMore(false);
        } else {
            getPresenter().loadRecommendBooks(pageIndex);
        }
    }

    @Override
    public void showRecommendBooks(ArrayList<BookItemBean> books) {

        // Page 1 replaces the list; any later page is appended to what is already shown.
        if(pageIndex==1){
            bookItems.clear();
            selectedAdapter.notifyDataSetChanged();
        }
        bookItems.addAll(books);
        selectedAdapter.notifyDataSetChanged();
        if(jingpingAdapter!=null) jingpingAdapter.setTitle("热门精选");
        // Shelf books are reported again 1 s later. The wait runs on a separate thread and the
        // report is posted to the main thread. An interrupt only cuts the wait short.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                   sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reportShelfBooks();
                    }
                });
            }
        }.start();
    }

    /**
     * Blocks a second ad request while one is pending. It is set false just before loadViewIndex
     * and back to true in each callback except ad_click2.
     */
    public boolean shouldLoadAd = true;
    @Override
    public void showShelfBooks(ArrayList<ShelBookBean> collBooks) {
        try {
            shelfBooks.clear();
            shelfBooks.addAll(collBooks);
            if(shelfBooks.size()>0) shelfBooks.add(new ShelBookBean(4));
            this.collBooks.clear();
            for(int k=0;k<shelfBooks.size();k++){
                if(!TextUtils.isEmpty(shelfBooks.get(k).getId())&&shelfBooks.get(k).getShow_type()!=3){
                    CollBookBean collBook=BookRepository.getInstance().getCollBook(shelfBooks.get(k).getId());
                    if(collBook!=null) this.collBooks.add(collBook);
                }
            }
            shelfAdapter.notifyDataSetChanged();
            if(!DeviceUtils.isSpecialDevice(getContext())) {
                // This checks the incoming parameter, which shadows the collBooks field, so an
                // empty response calls onNoBooks.
                if (collBooks != null && collBooks.size() > 0) {
                    jingpingAdapter.onHasBooks();
                } else {
                    jingpingAdapter.onNoBooks();
                }
            }

            // The ad request asks for as many ads as BookShelfUtils counts slots for in the
            // rebuilt list, and is skipped when that count is 0.
            int adCount = BookShelfUtils.getShelfAdCount(shelfBooks);
            if (shouldLoadAd&&adCount>0) {
                shouldLoadAd = false;
                MyShelfAdUtils.getInstance().loadViewIndex(getActivity(), 14,adCount, new FeedAdCallBack() {
                    @Override
                    public void ad_show(int id_code, String errorMsg) {
                        // 显示广告
                        shouldLoadAd = true;
                        AppEventHttpUtils.eventAd(1, "14");
                    }

                    @Override
                    public void ad_click(int id_code, String errorMsg, int reward_type) {
                        // 点击广告
                        AppEventHttpUtils.eventAd(2, "14");
                        shouldLoadAd = true;
                    }

                    // position indexes shelfBooks. A reward is offered only when that row's
                    // reward_type is non-zero. After a successful rewardGold call, reward_type is
                    // set to 0 so the same row isn't rewarded again. Users who aren't logged in
                    // get the login dialog instead.
                    @Override
                    public void ad_click2(int i, String errorMsg, int position) {
                        if (shelfBooks.get(position).getReward_type() != 0) {
                            if (UserInfoHelper.getInstance().isLogin(getContext()
                            )) {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    SystemHttpUtils.rewardGold(activity, shelfBooks.get(position).getTask_id(), 1, new RewardGoldCallback() {
                                        @Override
                                        public void success() {
                                            if (shelfAdapter != null) {
                                                shelfBooks.get(position).setReward_type(0);
                                                shelfAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    });
                                }
                            } else {
                                new GotoLoginDialog(getContext()).show();
                            }
                        }
                    }

                    @Override
                    public void ad_err(int id_code, String errorMsg, String code, String msg) {
                        // 广告错误
                        shouldLoadAd = true;
                        // Removes every ad placeholder (show_type 2). k-- re-checks the index,
                        // because removal shifts the next row into it.
                        for (int k = 0; k < shelfBooks.size(); k++) {
                            if (shelfBooks.get(k).getShow_type() == 2) {
                                shelfBooks.remove(k);
                                k--;
                            }
                        }
                        shelfAdapter.notifyDataSetChanged();
                        AppEventHttpUtils.eventAd(4, "14", code, msg);
                    }

                    // Ads are taken from the front of flayAdapter. Each show_type 2 row is
                    // replaced by a new ad row that keeps its reward_type and task_id. The second
                    // pass drops placeholders left without a DrawAdBean. Example: three
                    // placeholders and two ads fill the first two and remove the third.
                    @Override
                    public void loadView(ArrayList<DrawAdBean> flayAdapter, int id_code, String errorMsg) {
                        // 请求成功
                        shouldLoadAd = true;
                        AdStatManager.getInstance().recordLoad();

                        if (shelfAdapter != null) {
                            for (int k = 0; k < shelfBooks.size(); k++) {
                                if (shelfBooks.get(k).getShow_type() == 2 && flayAdapter.size() > 0) {
                                    ShelBookBean adBook = new ShelBookBean();
                                    adBook.setShow_type(2);
                                    adBook.setAdtitle(flayAdapter.get(0).getTitle());
                                    adBook.setAdtype(flayAdapter.get(0).getType());
                                    adBook.setDrawAdBean(flayAdapter.get(0));
                                    adBook.setReward_type(shelfBooks.get(k).getReward_type());
                                    adBook.setTask_id(shelfBooks.get(k).getTask_id());
                                    shelfBooks.remove(k);

                                    shelfBooks.add(k, adBook);
                                    flayAdapter.remove(0);
                                }

                            }

                            for (int k = 0; k < shelfBooks.size(); k++) {
                                if (shelfBooks.get(k).getShow_type() == 2 && shelfBooks.get(k).getDrawAdBean() == null) {
                                    shelfBooks.remove(k);
                                    k--;
                                }
                            }
                            shelfAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Reported at once for rows already visible; showRecommendBooks repeats this one
            // second after recommendations arrive.
            reportShelfBooks();
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.log(e.toString());
        }

    }

    /**
     * Stops both the refresh and the load-more animations whichever one started the request, and
     * hides the spinner from lazyLoad.
     */
    @Override
    public void complete() {
        super.complete();

        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();

        hideLoading();
    }

    /**
     * A task counts as unfinished while finish_time is 0. An empty list returns true, so no tasks
     * also hides the header.
     */
    private boolean allTasksFinished() {
        for (int k = 0; k < readTasks.size(); k++) {
            if (readTasks.get(k).getFinish_time() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Responses that arrive before initAdapters are dropped. Example: finish times [0, 5] keep the
     * header tag; [3, 5] clear it even though the list is non-empty.
     */
    @Override
    public void showReadTasks(ArrayList<ReadTaskItemBean> top) {

        if (topAdapter != null) {
            readTasks.clear();
            if (!isTopDataFlag && top.size() > 0 ) {
                topTags.clear();
                topTags.add("1");
            }
            readTasks.addAll(top);
            if (allTasksFinished()){
                topTags.clear();
            }

            topAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Tasks refresh on every resume when welfare is on; the shelf reloads only after some event
     * set TOP_ACTION to 2.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (StateHelper.isOpenWelfare(getContext())) {

            getPresenter().loadReadTasks();
        }

            if (TOP_ACTION == 2) getPresenter().loadShelfBooks();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(delayedLoad!=null) delayedLoad.clearAllRunable();
        // Pairs with the register call in setupViews.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Login-type events only mark the shelf for reload on the next onResume;
     * "welfare_refresh_shelf" reloads read tasks at once. Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(EventMessage event) {
        if (event != null) {

            if ( "login_success".equals(event.type) || "login_guest_success".equals(event.type) || "guest_register_success".equals(event.type)) {
                TOP_ACTION = 2; // 触发登录成功
            } else if ("welfare_refresh_shelf".equals(event.type)) {
                if (getPresenter() != null) {
                    getPresenter().loadReadTasks();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(MainEvent event) {
        if (event != null) {
            // Type 7 reloads the shelf and type 2 reloads tasks. Type 3 hides the header for good
            // through isTopDataFlag. Any other type, including 7 and 2, also sets TOP_ACTION to 2
            // when a presenter exists.
            if (event.getType() == 7 && getPresenter() != null) {
                getPresenter().loadShelfBooks();
            }
            if (event.getType() == 2 && getPresenter() != null) {
                getPresenter().loadReadTasks();
            }
            if (event.getType() == 3) {
                isTopDataFlag = true;
                topTags.clear();
                topAdapter.notifyDataSetChanged();
            } else {
                if (getPresenter() != null) {
                    TOP_ACTION = 2;
                }
            }

        }
    }

    /**
     * Moves the matching shelf row to the front, matched by ShelBookBean's equals. An ad
     * placeholder (show_type 2) at index 0 stays first and the book goes to index 1. The event's
     * message count is zeroed, and books not on the shelf are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(CollBookBean event) {
        if (event != null) {
            ShelBookBean shelBookBean=BookShelfUtils.getShellfBook(event);
            if(shelfBooks.contains(shelBookBean)){
                LogUtils.log("存在");
                shelfBooks.remove(shelBookBean);
                event.setMsgcount(0);
                if(shelfBooks.size()>0&& shelfBooks.get(0).getShow_type()==2){
                    shelfBooks.add(1, shelBookBean);
                }else{
                    shelfBooks.add(0, shelBookBean);
                }

                shelfAdapter.notifyDataSetChanged();



            }
        }
    }



}
