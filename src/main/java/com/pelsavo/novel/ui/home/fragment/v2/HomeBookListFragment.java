/*
 * Shows one book list split in two: the first book in a vertical RecyclerView and the rest in a
 * horizontal one, loaded through HomeBookListPrecenter by id and index. initView reads the
 * arguments set by newInstance, sets up both lists, shows the cached list for this index, then
 * requests fresh data. The results come back through showBookList, and showBooks splits them
 * between the two lists. Settled scrolls and BookShowEvent report the shown books through
 * EventUtils, sharing bookIds across calls, and RefreshEvent clears bookIds before reloading. The
 * EventBus registration made in initView is removed in onDestroy.
 */
package com.pelsavo.novel.ui.home.fragment.v2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.kanya.base.MvpFragment;
import com.fm.kanya.booklist.BookListHorizontalAdapter;
import com.fm.kanya.booklist.BookListTopAdapter;
import com.fm.kanya.event.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.contract.HomeBookListContract;
import com.fm.kanya.homeevent.BookShowEvent;
import com.fm.kanya.homeevent.DataLoadedEvent;
import com.fm.kanya.util.LogUtils;
import com.renlemex.base.factory.CreatePresenter;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.book.EmptyView;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.customview.home.v2.RecyclerViewAtViewPager2;
import com.pelsavo.novel.precenter.home.v2.HomeBookListPrecenter;
import com.pelsavo.novel.utils.book.EventUtils;
import com.pelsavo.novel.utils.other.MyCacheUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(HomeBookListPrecenter.class)
public class HomeBookListFragment extends MvpFragment<HomeBookListContract.View, HomeBookListPrecenter> implements HomeBookListContract.View {
    @BindView(R.id.recylerview_home_book_list1)
    public RecyclerView recyclerView1;
    @BindView(R.id.recylerview_home_book_list2)
    public RecyclerViewAtViewPager2 recyclerView2;
    @BindView(R.id.error_home_book_list)
    public NetWorkErrorView netWorkErrorView;

    public BookListTopAdapter topAdapter;
    public BookListHorizontalAdapter listAdapter;
    /**
     * Both lists belong to this fragment and are handed to their adapters, so showBooks refills
     * them in place and then notifies.
     */
    public ArrayList<BookItemBean> topBooks = new ArrayList<>();
    public ArrayList<BookItemBean> listBooks = new ArrayList<>();

    /**
     * index keys the cache and decides caching and reporting; tab is passed to both adapters and
     * to every show report.
     */
    public int index;
    public int tab = 0;
    /**
     * id is the list id sent to loadBookList on every load and retry.
     */
    public String id;
    /**
     * Passed to every EventUtils.appEventShow call and cleared only by a RefreshEvent, so it
     * carries state from one report to the next.
     */
    public ArrayList<String> bookIds=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_book_list_layout;
    }

    @Override
    public void initView() {
        id = getArguments().getString("id");
        index=getArguments().getInt("index");
        tab=getArguments().getInt("tab");
        // EventBus throws if this instance registers twice, so initView must run only once;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager1);
        topAdapter = new BookListTopAdapter(getContext(), topBooks,""+tab);
        recyclerView1.setAdapter(topAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        // Needs recyclerView1 and recyclerView2 to be bound already, since a listener is added to
        // each.
        addScrollListeners();
        listAdapter = new BookListHorizontalAdapter(getContext(), listBooks,""+tab);
        recyclerView2.setAdapter(listAdapter);

        // The cached list for this index is shown before the request; showBooks also hides the
        // error view and sets the empty or content state.
        showBooks(MyCacheUtils.getHomeClassListData(""+index));
        showLoading();
        // Unlike HomeRecommendFragment, this loads on every initView, whatever the index.
        getPresenter().loadBookList(id,""+index);

        netWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadBookList(id,""+index);
            }
        });
    }

    /**
     * Set true once showBookList has delivered fresh data.
     */
    public boolean dataLoaded = false;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("--------------------ssssss");
    }


    @Override
    public void complete() {
        super.complete();
        hideLoading();
    }

    @Override
    public Class getFragmentClass() {
        return HomeBookListFragment.class;
    }

    @Override
    public void showBookList(ArrayList<BookItemBean> models) {
        dataLoaded = true;
        showBooks(models);
        // Only index 0 writes its results back to the cache, under the key "0" that initView reads
        // for it.
        if (index==0) {
            MyCacheUtils.saveHomeClassListData(models,""+index);
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        LogUtils.log("newhome====获取书单数据失败=="+msg);
        // Since showBooks puts the first book into topBooks whenever any book exists, an empty
        // topBooks means no book is on screen.
        if (topBooks.size()==0)
        netWorkErrorView.setVisibility(View.VISIBLE);
    }


    private void addScrollListeners() {
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only once the scroll settles at IDLE rather than on each onScrolled
                // step, so one gesture gives one report for this list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventUtils.appEventShow(22, topBooks,bookIds,tab);
                }
            }
        });
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventUtils.appEventShow(22, listBooks,bookIds,tab);
                }
            }
        });
    }

    /**
     * For example, five books give one top item and four horizontal ones; a single book gives one
     * top item and an empty horizontal list, which leads to the empty view.
     */
    private void showBooks(ArrayList<BookItemBean> categoryBooks) {
        topBooks.clear();
        listBooks.clear();
        // The first book goes to the top list, the rest to the horizontal list
        for (int i = 0; i < categoryBooks.size(); i++) {
            if (categoryBooks.size() > 0) {
                if (i == 0) {
                    topBooks.add(categoryBooks.get(0));
                }
            }
            if (categoryBooks.size() > 0) {
                if (i > 0) {
                    listBooks.add(categoryBooks.get(i));
                }
            }
        }
        LogUtils.log("newhome====获取书单数据成功=="+index+"====="+listBooks.size());
        topAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        netWorkErrorView.setVisibility(View.GONE);
        // Ids of the whole list, top item included, are reported for indexes other than 0, for
        // cached and fresh loads alike.
        if (index!=0) {
            AppEventHttpUtils.eventHome(5, AppEventHttpUtils.getBookItemIds(categoryBooks),""+tab);
        }
        // Emptiness is judged by listBooks alone, so a one-book list counts as empty even though
        // its top item shows; DataLoadedEvent is posted only in the non-empty branch.
        if (listBooks.size() == 0) {
            showEmptyView(new EmptyView(getContext(), "暂无数据"));
        } else {
            showContent();
            EventBus.getDefault().post(new DataLoadedEvent(2,0));
        }
    }

    /**
     * Packs id, index and tab into the arguments Bundle that initView reads, which keeps them
     * across fragment re-creation.
     */
    public static HomeBookListFragment newInstance(String id,int index,int tab) {
        HomeBookListFragment fragment = new HomeBookListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("index",index);
        args.putInt("tab",tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refshData(RefreshEvent event) {
        if (event==null){
            return;
        }
        // Any RefreshEvent reloads, whatever its index; bookIds is cleared first so the next show
        // reports start from an empty list.
        if (getPresenter() != null) {
            bookIds.clear();
            getPresenter().loadBookList(id,""+index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventData(BookShowEvent event) {
        if (event==null){
            return;
        }
        // Both lists are reported with the same bookIds, the horizontal list first.
        EventUtils.appEventShow(22, listBooks,bookIds,tab);
        EventUtils.appEventShow(22, topBooks,bookIds,tab);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
