/*
 * Shows a book as one vertical list of pages that the reader scrolls through, and grows the list a
 * chapter at a time at either end. Pulling down past the top asks the presenter for the chapter
 * before the first loaded one. Pulling up past the bottom, or scrolling to within five pages of
 * the end, asks for the chapter after the last loaded one. The presenter answers through
 * showPreChapter, showNextChapter or showCurrentChapter, and then through complete, which allows
 * loading again. Scroll callbacks turn the first visible page into the chapter, page and progress
 * state that the reading activity and the reports use, and a page of type 1 with tag 1 stops
 * scrolling until a PageChangeEvent arrives.
 */
package com.pelsavo.novel.ui.book.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.fm.kanya.util.AdConfigLoader;
import com.fm.kanya.contract.ReadDataContract;
import com.fm.kanya.event.PageChangeEvent;
import com.fm.kanya.event.ReadEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.fm.kanya.fragment.BaseReadFragment;
import com.fm.kanya.pageadapter.PageAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.renlemex.base.factory.CreatePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.pagereader.utils.AdPageUtils;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.precenter.book.BaseReadDataPresenter;
import com.pelsavo.novel.service.PlayService;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.other.NumberUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * pages, loadedChapters and chapterPageCounts move together: each chapter handed over adds its
 * pages to pages, adds its index to loadedChapters at the same end, and stores its page count
 * under its index as a string key.
 */
@CreatePresenter(BaseReadDataPresenter.class)
public class ScrollPageFragment extends BaseReadFragment<ReadDataContract.ReadDataView, BaseReadDataPresenter> implements ReadDataContract.ReadDataView {
    @BindView(R.id.scroll_page_view)
    public RecyclerView recyclerView;
    @BindView(R.id.scroll_page_refresh_view)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.sernetwo_view)
    public NetWorkErrorView netWorkErrorView;
    public LinearLayoutManager layoutManager;
    public PageAdapter adapter;

    /**
     * The chapter last requested or loaded. After a load ahead this can be past the chapter on
     * screen; getCurrentChapterPosition gives the one on screen and falls back to this value when
     * no page is known.
     */
    public int currentChapter = 0;//当前章节
    /**
     * Loaded pages in display order, running from the first chapter in loadedChapters to the last.
     */
    public ArrayList<TxtPage> pages = new ArrayList<>();
    /**
     * Position, within its own chapter, of the last text page that was first on screen;
     * refreshPages and a reload after an error return to it.
     */
    public int pagePosition = 0;
    /**
     * Adapter index of the last text page (type 0) that was first on screen, or -1 while
     * loadChapter waits for pages.
     */
    public int currentPageIndex = 0;
    /**
     * Time of the last reading report; a new report is sent only after more than 1500 ms.
     */
    public long lastReadTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_scroll_page;
    }
    /**
     * Cleared while a type 1, tag 1 page holds the reader and set again by chanPageEvent; the
     * layout manager reads it to decide whether vertical scrolling is allowed.
     */
    public boolean scrollEnabled = true;
    /**
     * Chapter indices in the same order as their pages; the first and last entries give the
     * neighbours to request next.
     */
    public ArrayList<Integer> loadedChapters = new ArrayList<>();
    public HashMap<String,String> chapterPageCounts = new HashMap<>();
    /**
     * Time of the last idle stop that passed the ad check, used to space out ReadEvent(8).
     */
    public long lastEventTime;
    /**
     * Adapter index of the page that stopped scrolling, or -1 when no page does.
     */
    public int tagPosition = -1;
    /**
     * Lifts the stop set in onScrolled. If the page at tagPosition is still a type 1, tag 1 page,
     * refresh, load-more and clicks come back and the adapter is redrawn with cacheTipShown set.
     * scrollEnabled is set again on any non-null event, even when no page is holding the reader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chanPageEvent(PageChangeEvent event) {
        if (event != null) {
            if (tagPosition != -1) {
                // tagPosition+1<=pages.size() keeps the lookup in range if the list has shrunk
                // since the stop.
                if (tagPosition+1<=pages.size()&&pages.get(tagPosition).type==1 && pages.get(tagPosition).tag ==1) {
                    scrollEnabled = true;
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setEnableRefresh(true);
                    if (adapter != null) adapter.cacheTipShown = true;
                    adapter.notifyDataSetChanged();
                    adapter.setClickEnabled(true);
                    tagPosition =-1;
                }
            }
            scrollEnabled = true;
        }
    }
    /**
     * Reads the saved chapter and page from book before any page exists, so the first request
     * lands on them. Registers this fragment on the event bus, which onDestroy undoes.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                if (readActivity.isChapterLocked(getCurrentChapterPosition())) {
                    return false;
                }
                return scrollEnabled;
            }
        };
        loadedChapters.clear();
        currentChapter = book.getRead_chapter();
        // Starting readChapter at the saved chapter keeps onScrolled from reporting a chapter
        // change on the first layout.
        readChapter = currentChapter;
        pagePosition = book.getPageposi();
        readActivity.setCurrentChapter(currentChapter);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        netWorkErrorView.setVisibility(View.GONE);
        adapter = new PageAdapter(getContext(), pages, book);
        recyclerView.setAdapter(adapter);
        // The reading-time window starts when the view is built, so the first report covers the
        // time since opening.
        lastReadTime = System.currentTimeMillis();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports and chapter bookkeeping run only when a fling or drag has fully stopped;
                // any other state just tells the activity that scrolling is going on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!readActivity.scrollEventDisabled&& AdConfigLoader.isAdOpen(getContext(),"1")){

                        // lastEventTime is renewed on every qualifying stop, so the event is
                        // posted only if the previous stop was over 3000 ms ago. For example,
                        // stops at 0 s, 2 s, 4 s and 8 s post at 0 s and 8 s.
                        if(lastEventTime ==0||System.currentTimeMillis()-lastEventTime >3000){
                            EventBus.getDefault().post(new ReadEvent(8));
                        }
                        lastEventTime =System.currentTimeMillis();
                    }
                    // A failure below, such as an index out of range after the list changed, is
                    // only printed, so scrolling goes on.
                    try {
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // The activity is told the chapter only when it differs from the one last
                        // told, which is not what reportedChapter tracks during scrolling.
                        if (lastEventChapter != getCurrentChapterPosition()) {
                            lastEventChapter = getCurrentChapterPosition();
                            readActivity.setCurrentChapter(getCurrentChapterPosition());
                        }
                        if (firstVisiblePosition >= 0) {
                            PlayService.updateChapterFor(book.get_id(), getCurrentChapterPosition());
                            // A text page is reported as kind "1" with its character count; any
                            // other page is reported as kind "2" with 0 characters.
                            if (pages.get(firstVisiblePosition).type == 0) {
                                if (System.currentTimeMillis() - lastReadTime > 1500) {
                                    AppEventHttpUtils.event(5, book.get_id(),
                                            (pages.get(firstVisiblePosition).chapterPosition + 1) + "",
                                            "1",
                                            getReadProgress(),
                                            readActivity.readInfo.in_read_time + "",
                                            System.currentTimeMillis() + "",
                                            lastReadTime + "",
                                            countChapterChars(firstVisiblePosition) + "");
                                    lastReadTime = System.currentTimeMillis();
                                }
                                // ReadEvent(6) carries the page's position within its chapter, not
                                // its adapter index.
                                ReadEvent chanEvent = new ReadEvent(6);
                                chanEvent.setValue(pages.get(firstVisiblePosition).position);
                                EventBus.getDefault().post(chanEvent);
                            } else {
                                if (System.currentTimeMillis() - lastReadTime > 1500) {
                                    AppEventHttpUtils.event(5, book.get_id(),
                                            (pages.get(firstVisiblePosition).chapterPosition + 1) + "",
                                            "2",
                                            getReadProgress(),
                                            readActivity.readInfo.in_read_time + "",
                                            System.currentTimeMillis() + "",
                                            lastReadTime + "",
                                            "" + 0);
                                    lastReadTime = System.currentTimeMillis();

                                }

                            }
                        }

                        // A red bag can show only on the first page of a chapter; see hasRedBag.
                        if (hasRedBag(firstVisiblePosition)) {
                            readActivity.onRedBagPage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    readActivity.onPageScrolling();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so it keeps the title, page and chapter state in step
                // with the first visible item.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition >= 0) {
                    readActivity.onChapterScrolled(pages.get(firstVisiblePosition).chapterPosition);
                    // Only text pages move the title, pagePosition and currentPageIndex; other
                    // pages leave the last text page's values in place.
                    if (pages.get(firstVisiblePosition).type == 0) {
                        showChapterTitle(pages.get(firstVisiblePosition).title);
                        pagePosition = pages.get(firstVisiblePosition).position;
                        if (reportedChapter != getCurrentChapterPosition()) {
                            reportedChapter = getCurrentChapterPosition();
                            readActivity.onChapterShown(reportedChapter);
                        }

                        // The page-change work runs once per new first page, not on every pixel
                        // scrolled.
                        if (firstVisiblePosition != currentPageIndex) {
                            currentPageIndex = firstVisiblePosition;
                            ChapterEndTaskHelper.getInstance().saveReadChapter(getContext());
                            // ReadUtils.getInt returns 0 for a chapter with no recorded count, and
                            // then no ReadEvent(5) is posted.
                            int listSize = ReadUtils.getInt(chapterPageCounts, "" + getCurrentChapterPosition());
                            if (listSize != 0) {
                                ReadEvent chanEvent = new ReadEvent(5);
                                chanEvent.setValue(listSize);
                                EventBus.getDefault().post(chanEvent);

                            }

                            showReadProgress(getReadProgress());
                        }
                    }

                    // Tracked apart from lastEventChapter and reportedChapter so the play service
                    // learns of a chapter change during scrolling, not only at a stop.
                    if (readChapter != getCurrentChapterPosition()) {
                        readChapter = getCurrentChapterPosition();
                        PlayService.updateChapterFor(book.get_id(), readChapter);
                    }
                    // Loads ahead when the first visible page is within five of the end. For
                    // example, with 20 pages, index 16 gives 21 > 20 and starts a load.
                    if(canLoadNext && firstVisiblePosition + 5>pages.size() &&pages.size()>0) {
                        // currentChapter+2 > size means currentChapter is the last index; with 10
                        // chapters, chapter 9 gives 11 > 10.
                        if(currentChapter+2>chapterList.size()){
                            refreshLayout.finishLoadMore();
                        }else if(pages.size() != 0){
                            // Clearing canLoadNext and load-more stops further scroll steps from
                            // requesting again until showNextChapter or complete sets them back.
                            canLoadNext =false;
                            refreshLayout.setEnableLoadMore(false);
                            currentChapter = findNextChapterIndex();
                            // Posted: a stored chapter is answered at once, and pages added
                            // while the list lays itself out would not be laid out.
                            recyclerView.post(() -> getPresenter().getNextChapter(book.get_id(), currentChapter));
                        }
                    }

                    // A type 1, tag 1 page pins itself to the top: clicks, scrolling, refresh and
                    // load-more are turned off, and tagPosition records the page for
                    // chanPageEvent.
                    if (pages.get(firstVisiblePosition).type == 1
                            && pages.get(firstVisiblePosition).tag ==1 ) {
                        adapter.setClickEnabled(false);
                        adapter.notifyDataSetChanged();
                        scrollEnabled = false;
                        readActivity.readTask.startChapterWord();
                        recyclerView.scrollToPosition(firstVisiblePosition);
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                        tagPosition= firstVisiblePosition;
                    }

                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a finger lift counts as a touch. Returning false leaves the event to the
                // list, so scrolling still works.
                if(motionEvent.getAction() ==MotionEvent.ACTION_UP){
                    onPageTouch();
                    readActivity.readTask.startGoldTimeWork();
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout adRequest) {
                // A locked chapter ends the pull at once with no request.
                if (readActivity.isChapterLocked(getCurrentChapterPosition())) {
                    adRequest.finishRefresh();
                    return;
                }
                // canLoadPrev is false while a request for an earlier chapter is pending, so a
                // second pull only closes the header.
                if (canLoadPrev) {
                    // The chapter requested is one before the first loaded; loadedChapters [3, 4]
                    // gives 2.
                    if (currentChapter > 0 && findPrevChapterIndex() >= 0) {
                        currentChapter = findPrevChapterIndex();
                        canLoadPrev = false;
                        getPresenter().getPreChapter(book.get_id(), currentChapter);
                    } else {
                        MyApplication.getInstance().showToast("这是第一页");
                        adRequest.finishRefresh();
                    }
                } else {
                    adRequest.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout adRequest) {
                if (readActivity.isChapterLocked(getCurrentChapterPosition())) {
                    adRequest.finishLoadMore();
                    return;
                }
                if (canLoadNext) {
                    // Same last-chapter test as the load ahead in onScrolled.
                    if(currentChapter+2>chapterList.size()){
                        MyApplication.getInstance().showToast( "已经是最后一页了");
                        adRequest.finishLoadMore();
                    }else {
                        // findNextChapterIndex returns 0 when loadedChapters is empty, which also
                        // means no chapter has been shown yet.
                        if (pages.size() == 0||findNextChapterIndex() ==0) {
                            adRequest.finishLoadMore();
                            return;
                        }
                        currentChapter = findNextChapterIndex();
                        getPresenter().getNextChapter(book.get_id(), currentChapter);
                    }
                } else {
                    adRequest.finishLoadMore();
                }
            }
        });
        afterInitView();
    }

    /**
     * Does nothing until initView has made the adapter.
     */
    @Override
    public void refreshContent() {
        if (adapter != null) {
            refreshPages();
        }
    }


    /**
     * Index just after the last visible page, held to at most pages.size().
     */
    private int getNextVisiblePosition() {
        int pageVisibliePosition = layoutManager.findLastVisibleItemPosition() + 1;
        if (pageVisibliePosition >= pages.size()) {
            pageVisibliePosition = pages.size();
        }
        return pageVisibliePosition;
    }


    /**
     * Turns pagePosition, a position within currentChapter, into an adapter index by adding each
     * non-text page of that chapter with a lower position. For example, position 3 with one such
     * page gives index 4. A negative result falls back to pages.size().
     */
    private int getAdjustedPagePosition() {
        int pageVisibliePosition = getPagePosition();
        //重新计算位置,要加上章节显示页
        int pagenum = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (currentChapter == pages.get(i).chapterPosition && pages.get(i).position < pageVisibliePosition) {
                if (pages.get(i).type != 0) {
                    pagenum = +1 + pagenum;
                }
            }
        }
        pageVisibliePosition = pageVisibliePosition + pagenum;
        if (pageVisibliePosition >= 0) {
            return pageVisibliePosition;
        }
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    /**
     * Rebuilds the list from one chapter and returns to the same page. The offset is taken from
     * the old list before it is cleared, then turned back into an index against the new list,
     * whose non-text pages can differ in number.
     */
    public void refreshPages() {
        // Rebuilt from the chapter on screen, as loadChapter does, not the one loaded ahead.
        currentChapter = getCurrentChapterPosition();
        loadedChapters.clear();
        loadedChapters.add(currentChapter);
        int pageVisibliePosition = computeVisiblePageOffset();
        pagePosition = pageVisibliePosition;
        pages.clear();
        adapter.notifyDataSetChanged();
        pages.addAll(loadChapterPages(currentChapter));
        adapter.notifyDataSetChanged();
        // Scrolls only if the chapter still has a page at that offset, for example after a layout
        // change gives fewer pages.
        if (pageVisibliePosition + 1 <= pages.size()) {
            int page =getAdjustedPagePosition();
            recyclerView.scrollToPosition(page);
        }
    }

    /**
     *  章节某一页的页数
     */
    public int getPageListSize() {
        try {
            return pages.get(currentPageIndex).listSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取当前阅读进度
     */
    public String getReadProgress() {
        // Progress in percent is chapter/chapters*100 plus (page+1)/pagesInChapter of one
        // chapter's share. For example, 10 chapters, chapter 2, page position 1 of 4 gives 20 +
        // 10*2/4 = 25. Returns "" when it fails, as when nothing is visible and the index is -1.
        try {
            double readProgress =
                    Double.parseDouble("" + pages.get(layoutManager.findFirstVisibleItemPosition()).chapterPosition) / ((double) book.getBookChapters().size()) * 100 + 1d / Double.parseDouble("" + book.getBookChapters().size())
                            * Double.parseDouble("" + (pages.get(layoutManager.findFirstVisibleItemPosition()).position + 1)) / (double) getPageListSize() * 100;
            return NumberUtils.getThreeDouble(readProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 页面刷新后
     */
    public int computeVisiblePageOffset() {
        // Takes away from pagePosition each non-text page of currentChapter at an adapter index
        // below it, and never goes under 0. For example, pagePosition 5 with a non-text page at
        // index 0 gives 4.
        int pageVisibliePosition = getPagePosition();
        if (pages == null) return 0;
        //重新计算位置,要减去章节显示页
        int pagenum = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (currentChapter == pages.get(i).chapterPosition && i < pageVisibliePosition) {
                if (pages.get(i).type != 0) {
                    pagenum = +1 + pagenum;
                }
            }
        }
        pageVisibliePosition = pageVisibliePosition - pagenum;
        if (pageVisibliePosition >= 0) {
            return pageVisibliePosition;
        }
        return 0;
    }

    /**
     * 当前阅读章节
     */
    public int getCurrentChapterPosition() {
        // Falls back to currentChapter while no page is known, which includes the -1 that
        // loadChapter sets.
        if (pages.size() == 0 || currentPageIndex < 0 || currentPageIndex + 1 > pages.size()) {
            return currentChapter;
        }
        if (pages.get(currentPageIndex).type == 0) {
            return pages.get(currentPageIndex).chapterPosition;
        }
        // A non-text page belongs to the chapter of the page before it, or of the next page when
        // it is first in the list.
        if (currentPageIndex != 0) {
            return pages.get(currentPageIndex - 1).chapterPosition;
        }
        return pages.get(currentPageIndex + 1).chapterPosition;
    }


    public int getPagePosition() {
        return pagePosition;
    }

    @Override
    public void showPreChapter() {
        if (currentChapter >= 0) {
            List<TxtPage> pageList = loadChapterPages(currentChapter);
            pages.addAll(0, pageList);
            //定位 跳转过去 当前有多少要滚动多少
            recyclerView.scrollToPosition(pageList.size());
            chapterPageCounts.put(""+currentChapter, "" + pageList.size());
            // Stored at the front so findPrevChapterIndex moves one chapter further back next
            // time.
            loadedChapters.add(0, currentChapter);
            adapter.notifyDataSetChanged();
        }
        // A jump asked for by scrollToPrevChapter goes to the start of the new chapter instead of
        // staying in place.
        if (pendingPrevLoad) {
            recyclerView.scrollToPosition(0);
        }
        pendingPrevLoad = false;
    }

    @Override
    public void showNextChapter() {
        // Set again as soon as the chapter arrives, whether or not it held pages.
        canLoadNext = true;
        // One past the old last index, which after the append is the second page of the new
        // chapter.
        int isRefresh = pages.size() + 1;
        int nextPageSize = 0;
        //防止已经是最后一页了
        if (currentChapter + 1 <= chapterList.size()) {
            List<TxtPage> pageList = loadChapterPages(currentChapter);
            nextPageSize = pageList.size();
            pages.addAll(pageList);
            chapterPageCounts.put(""+currentChapter, "" + pageList.size());
            loadedChapters.add(currentChapter);
        }
        refreshLayout.setEnableLoadMore(true);
        if (nextPageSize != 0) {
            try {
                adapter.notifyItemRangeInserted(pages.size() - nextPageSize, nextPageSize);
                // Only a jump asked for by loadNextChapter moves the view; a load started by
                // scrolling leaves the reader where they are.
                if (waitingNextChapter && isRefresh + 1 < pages.size()) {
                    recyclerView.scrollToPosition(isRefresh);
                }
            } catch (Exception ignored) {
            }
        }
        waitingNextChapter = false;
        // 缓存后续章节
        ReadUtils.cacheChapter(getContext(), book, true, currentChapter + 1, readActivity.cacheListener);
    }

    /**
     * Jumps to the first loaded page of the following chapter, or requests that chapter when it is
     * not in the list.
     */
    public void scrollToNextChapter() {
        int chapterPosition = getCurrentChapterPosition();
        if (chapterPosition + 1 < chapterList.size()) {
            int toChapter = chapterPosition + 1;
            int toPage = 0;
            boolean found = false;
            for (int i = 0; i < pages.size(); i++) {

                if (toChapter == pages.get(i).chapterPosition) {
                    toPage = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                recyclerView.scrollToPosition(toPage);
            }else{
                loadNextChapter();
            }
        } else {
            MyApplication.getInstance().showToast("已经是最后一章了");
        }
    }

    /**
     * Mirror of scrollToNextChapter, going to the first page of the chapter before.
     */
    public void scrollToPrevChapter() {
        int chapterPosition = getCurrentChapterPosition();

        if (chapterPosition > 0) {
            int toChapter = chapterPosition - 1;
            int toPage = 0;
            boolean found = false;
            for (int i = 0; i < pages.size(); i++) {
                if (toChapter == pages.get(i).chapterPosition) {
                    toPage = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                recyclerView.scrollToPosition(toPage);
            }else{
                loadPrevChapter();
            }
        } else {
            MyApplication.getInstance().showToast("已经是第一章了");
        }
    }

    @Override
    public void complete() {
        super.complete();
        canLoadNext = true;
        canLoadPrev = true;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        readActivity.getLoadingView().setVisibility(View.GONE);
        readActivity.getLoadingView().stopAnimation();
        readActivity.onChapterLoadComplete();
    }

    @Override
    public void showCurrentChapter() {
        canLoadPrev = true;
        //防止已经是最后一页了
        if (currentChapter + 1 > chapterList.size()) {
            return;
        }
        List<TxtPage> pageList = loadChapterPages(currentChapter);
        // The ad-page count starts again for each freshly loaded chapter.
        AdPageUtils.getInstance().reSetAdcount();
        pages.addAll(pageList);
        chapterPageCounts.put(""+currentChapter, "" + pageList.size());
        loadedChapters.add(currentChapter);
        adapter.notifyDataSetChanged();
        // pagePosition is used as the adapter index as it is, without the non-text-page adjustment
        // that refreshPages makes.
        int page = getPagePosition();
        if (page + 1 <= pages.size()) {
            recyclerView.scrollToPosition(page);
        }
    }

    @Override
    public void onChapterListLoaded() {
        if (chapterList != null) {
            getPresenter().setChapterList(chapterList);
            getPresenter().getChapter(book.get_id(), currentChapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * False from the moment a next chapter is requested until showNextChapter or complete.
     */
    public boolean canLoadNext = true;
    public int readChapter = 0;

    /**
     * False from the moment an earlier chapter is requested until complete.
     */
    public boolean canLoadPrev = true;
    /**
     * Set only by loadNextChapter, so showNextChapter knows to jump into the new chapter.
     */
    public boolean waitingNextChapter = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One after the last loaded chapter; [3, 4] gives 5, and an empty list gives 0.
     */
    private int findNextChapterIndex() {
        if (loadedChapters.size() > 0) {
            return loadedChapters.get(loadedChapters.size() - 1) + 1;
        } else {
            return 0;
        }
    }

    /**
     * One before the first loaded chapter, which is -1 when chapter 0 is first; an empty list
     * gives 0.
     */
    private int findPrevChapterIndex() {
        if (loadedChapters.size() >= 1) {
            return loadedChapters.get(0) - 1;
        }
        return 0;
    }

    /**
     * Adds up the lengths of one page's lines.
     */
    private int countChapterChars(int position) {
        int count = 0;
        for (int i = 0; i < pages.get(position).lines.size(); i++)
            count += pages.get(position).lines.get(i).length();
        return count;
    }

    /**
     * The argument is compared with each page's position within the chapter on screen, not with
     * its chapter. Returns 0 when no page matches.
     */
    private int findPageIndex(int chapter) {
        int page = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).chapterPosition == getCurrentChapterPosition() && chapter == pages.get(i).position) {
                page = i;
                break;
            }
        }
        return page;
    }

    /**
     * Separate change trackers: lastEventChapter for stops, reportedChapter for onChapterShown
     * while scrolling.
     */
    public int lastEventChapter = 0;
    public int reportedChapter = 0;

    /**
     * Matches the red_bags entries against the adapter index plus one, and only when that page is
     * at position 0 of its chapter.
     */
    private boolean hasRedBag(int position) {
        if (pages != null && pages.size() > position) {
            if (pages.get(position).position == 0) {
                if (readActivity.readInfo.red_bags != null) {
                    int[] redBags = readActivity.readInfo.red_bags;
                    for (int i : redBags) {
                        if (i == position + 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Passes its argument to findPageIndex, so it scrolls within the chapter on screen.
     */
    public void scrollToChapter(int chapter) {
        if (pages.size() > 0) {
            try {
                int page = findPageIndex(chapter);
               recyclerView.scrollToPosition(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Explicit request for the chapter after the last loaded one. It is refused while a next
     * chapter is already pending, past the end, or before anything is loaded.
     */
    private void loadNextChapter() {
        if (!canLoadNext) {
            MyApplication.getInstance().showToast("操作频繁");
            return;
        }
        //防止已经是最后一页了
        if (currentChapter + 1 > chapterList.size()) {
            MyApplication.getInstance().showToast("已经是最后一页了");
            return;
        }
        if (pages.size() == 0 || findNextChapterIndex() == 0) {
            MyApplication.getInstance().showToast("已经是最后一页了");
            return;
        }
        currentChapter = findNextChapterIndex();
        waitingNextChapter = true;
        canLoadNext = false;
        getPresenter().getNextChapter(book.get_id(), currentChapter);
    }

    /**
     * Set by loadPrevChapter and cleared after showPreChapter has used it.
     */
    public boolean pendingPrevLoad = false;

    /**
     * autoRefresh runs the pull-down listener, so the request itself goes through onRefresh and
     * its checks.
     */
    private void loadPrevChapter() {
        if (!canLoadPrev) {
            MyApplication.getInstance().showToast("操作频繁");
            return;
        }
        pendingPrevLoad = true;
        refreshLayout.autoRefresh();
    }

    /**
     * Throws away every loaded page and starts again from one chapter at the given page, showing
     * the loading view until complete hides it.
     */
    public void loadChapter(int chapter, int position) {
        readActivity.getLoadingView().setVisibility(View.VISIBLE);
        readActivity.getLoadingView().startAnimation();
        loadedChapters.clear();
        currentChapter = chapter;
        pagePosition = position;
        // No page is first on screen until the chapter's pages are laid out; onScrolled then
        // shows the chapter's title and progress.
        currentPageIndex = -1;
        pages.clear();
        adapter.notifyDataSetChanged();
        // Posted: a stored chapter is answered at once, in the same layout pass as the cleared
        // list, and onScrolled would not come.
        recyclerView.post(() -> getPresenter().getChapter(book.get_id(), currentChapter));
    }
    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        netWorkErrorView.setVisibility(View.VISIBLE);
        netWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netWorkErrorView.setVisibility(View.GONE);
                readActivity.onReloadChapter();
                loadChapter(currentChapter, pagePosition);
            }
        });
    }
}
