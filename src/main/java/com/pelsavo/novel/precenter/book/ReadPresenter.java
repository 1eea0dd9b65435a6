/*
 * Runs the reading screen's server requests. Each public method puts book and chapter parameters
 * into a query map and sends one GET through HttpCall. A TypeToken names the payload type, and the
 * listener hands the parsed data to the attached view. Every callback that touches mView checks it
 * for null first, so a response that arrives after the view is gone is dropped. The chapter
 * directory is loaded page by page into bookSectionItems, and loadCategory and getCheckBookDeatial
 * share page and isCanned. After a task is reported or a price is fetched, the success path calls
 * getReadTask to refresh the task list.
 */
package com.pelsavo.novel.precenter.book;

import android.text.TextUtils;

import com.fm.kanya.util.LogUtils;
import com.fm.kanya.contract.ReadContract;
import com.fm.kanya.callback.ChapterLoadCallback;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.AdvertisementName;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.PageOutBean;
import com.pelsavo.novel.bean.book.ReadRedenvelopesBean;
import com.pelsavo.novel.bean.shelf.RewardBean;
import com.pelsavo.novel.bean.user.GiveCouponBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.utils.StateHelper;
import com.pelsavo.novel.utils.book.ReadContentLoads;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadPresenter extends BasePresenter<ReadContract.ReadContractView>
        implements ReadContract.ReadContractPresenter<ReadContract.ReadContractView> {

    /**
     * Page number for the chapter-directory request. It starts at 1, is raised by loadCategory
     * when it fetches the next page, and goes back to 1 when an updated book's catalogue is fetched anew.
     */
    public int page = 1;
    /**
     * When this is false, loadCategory requests no further pages after the current response. It
     * starts true, is changed only through setIsCance, and is read only in loadCategory's success
     * callback.
     */
    public boolean isCanned = true;

    /**
     * Collects the chapters from every directory page of the current load. The whole list goes to
     * showChapters once the last page arrives. It is cleared on detachView and before a fresh
     * catalogue fetch, because pages are only ever appended to it.
     */
    public ArrayList<BookChapterBean> bookSectionItems = new ArrayList<>();

    /**
     * Also empties the collected chapter list, so a later loadCategory starts from an empty
     * directory rather than appending to the old one. The page field keeps its value here.
     */
    @Override
    public void detachView() {
        super.detachView();
        bookSectionItems.clear();
    }

    /**
     * Requests one directory page for the current value of page, then calls itself from the
     * success callback to get the next page. This means pages are fetched strictly one after
     * another, never in parallel. Example: if the server splits 4500 chapters into pages of 2000,
     * there are three requests with page 1, 2 and 3. The first two report is_last_page 0 and each
     * starts the next request. The third reports 1, and showChapters receives all 4500 items.
     */
    @Override
    public void loadCategory(String bookId) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        // The page size is sent as a string, like page below.
        queryMap.put("size", "2000");
        queryMap.put("page", page + "");
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.CHAPTERDIR_URL, new TypeToken<ComBaseBean<PageOutBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            PageOutBean outBean = (PageOutBean) bean.getData();
                            List<BookChapterBean> contentList = outBean.getList();
                            // Chapters are appended before the last-page check, so the list shown
                            // on the final page already includes that page.
                            bookSectionItems.addAll(contentList);
                            // Continues only while more pages remain and loading has not been
                            // cancelled. A page that is empty but still marked not-last returns
                            // here: page is not incremented, no further request is made and
                            // showChapters is not called.
                            if (outBean.getIs_last_page() == 0 && isCanned) {
                                if (outBean.getList().size() == 0) {
                                    return;
                                }
                                page++;
                                loadCategory(bookId);
                            }
                            // Only a page marked last causes the list to be shown. When isCanned
                            // is false and the page is not last, the chain stops and this call
                            // shows the view nothing.
                            if (outBean.getIs_last_page() == 1) {
                                mView.showChapters(bookSectionItems);
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    // A failure on any page reports a load error to the view. Chapters from
                    // earlier pages stay in bookSectionItems, and page keeps the number of the
                    // page that failed.
                    @Override
                    public void errorMsg(String msg) {
                        LogUtils.log(msg);
                        if (mView != null) {
                            mView.showLoadError();
                        }
                    }
                });
    }

    /**
     * Hands the download of the given chapters to ReadContentLoads, which is sized by the chapter
     * count and receives nowPage unchanged. The callback tells the view when the content has
     * loaded or failed. bookChapterList must be non-empty.
     */
    @Override
    public void loadChapter(String bookId, List<TxtChapter> bookChapterList, String nowPage) {
        ReadContentLoads loads = new ReadContentLoads(bookChapterList.size());
        // Calling get(0) throws on an empty list, before any loading starts.
        LogUtils.log("NOW===" + bookChapterList.size() + "======name=" + bookChapterList.get(0).getChapter_num() + "===" + bookChapterList.get(0).getTitle() + "==nowpage==" + nowPage);
        loads.loadContent(bookId, bookChapterList, new ChapterLoadCallback() {
            @Override
            public void loadSuccess(File file) {
                if (mView != null) {
                    LogUtils.log("tag=======完成回调");
                    mView.onChapterLoaded();
                }
            }

            @Override
            public void loadFailed(String msg) {
                LogUtils.log("tag=======sss==" + msg);
                if (mView != null) {
                    mView.showLoadError();
                }
            }
        }, nowPage);
    }

    /**
     * Fetches the book's detail from the server and compares it with the copy stored in
     * BookRepository. If the server's update_time is newer, or its chapter count differs from
     * chapterCount, the directory is reloaded from page 1 and the new detail is shown. Example: a
     * local count of 300 and a server count of "305" trigger the reload. Equal counts and equal
     * update times do nothing.
     */
    @Override
    public void getCheckBookDeatial(String bookId, int chapterCount) {

        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.BOOKDEATIAL_URL, new TypeToken<ComBaseBean<CollBookBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            // This outer try catches failures inside the comparison. For example,
                            // if getCollBook returns null for a book with no local copy, the
                            // dereference below throws, the exception is caught and no update
                            // happens.
                            try {
                                CollBookBean collBookBean = (CollBookBean) bean.getData();
                                CollBookBean collBook = BookRepository.getInstance().getCollBook(collBookBean.get_id());
                                // Stays 0 when chapter_count cannot be parsed, so any caller count
                                // other than 0 then counts as a change.
                                int hChapterCount = 0;
                                try {
                                    hChapterCount = Integer.parseInt(collBookBean.getChapter_count());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (collBook.getUpdate_time() < collBookBean.getUpdate_time() || chapterCount != hChapterCount) {
                                    //更新
                                    //修改目录，刷数据
                                    // the catalogue is fetched anew from its first page
                                    page = 1;
                                    // Clearing first keeps the fresh pages from being appended to
                                    // the old directory, since loadCategory only adds to the list.
                                    bookSectionItems.clear();
                                    loadCategory(bookId);
                                    // The detail is shown right away, while the directory pages
                                    // are still loading asynchronously.
                                    mView.showBookDetail(collBookBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void complete() {

                    }

                    // A failure is reported to the view and also shown as a toast, but only while
                    // a view is attached.
                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                            MyApplication.getInstance().showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void setView(ReadContract.ReadContractView mView) {
        this.mView = mView;
    }

    /**
     * Takes effect at the next page response. A page request already in flight still adds its
     * chapters, but it will not start another request.
     */
    @Override
    public void setIsCance(boolean isCanned) {
        this.isCanned = isCanned;
    }

    /**
     * Reports the reading time for a chapter. On success it tells the view, then fetches the
     * read-task list again for the same book and chapter. The parameters are final because the
     * callback uses them.
     */
    @Override
    public void postReadTask(final String bookId, final String chapterNum, String readTime) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        queryMap.put("chapter_num", chapterNum);
        queryMap.put("read_time", readTime);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.POSTREADTASK_URL, new TypeToken<ComBaseBean>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            mView.onReadTaskPosted();
                            LogUtils.log("更新时间奖励");
                            getReadTask(bookId, chapterNum);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.onReadTaskError();
                        }
                    }
                });
    }

    /**
     * On success the view is told to refresh its ads. On failure the message is only logged, and
     * the view hears nothing.
     */
    @Override
    public void refshAd(String bookId, String chapterNum) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        queryMap.put("chapter_num", chapterNum);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.GIVENO_ADTIME_URL, new TypeToken<ComBaseBean>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        LogUtils.log("成功，刷新广告配置");
                        if (mView != null) {
                            mView.onAdRefreshed();
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {
                        LogUtils.log(msg);
                    }
                });
    }

    /**
     * Passes the parsed ad configuration to the view. A failure is ignored, so the view keeps
     * whatever configuration it already has.
     */
    @Override
    public void loadAdvertisement(String bookId, String chapterNum) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        queryMap.put("chapter_num", chapterNum);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.GUANGGAOCONFIG_URL, new TypeToken<ComBaseBean<AdvertisementName>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            AdvertisementName data = (AdvertisementName) bean.getData();
                            mView.showAdvertisement(data);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }

    /**
     * The view sees the envelope only when the payload is non-null. A null payload, a failed
     * request, or a cast failure caught below leaves the view unchanged.
     */
    @Override
    public void checkEnvelopes(String book_id, String chapter_num) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", book_id);
        queryMap.put("chapter_num", chapter_num);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.REDBAG_CHECK_URL, new TypeToken<ComBaseBean<ReadRedenvelopesBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            try {
                                if (bean.getData() != null) {
                                    LogUtils.log("redbag==来自章中");
                                    mView.showRedEnvelopes((ReadRedenvelopesBean) bean.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }

    /**
     * type is sent whenever it is non-null, even if empty. redbag_id is sent only when it is
     * non-empty. read_time is also conditioned on redbag_id, so it travels only together with it.
     * Example: redbag_id "" and read_time "30" send neither value.
     */
    @Override
    public void giveEnvelopes(String book_id, String chapter_num, String good_type, String redbag_id, String type, String read_time) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", book_id);
        queryMap.put("chapter_num", chapter_num);
        queryMap.put("good_type", good_type);
        if (type != null) {
            queryMap.put("type", type);
        }
        if (!TextUtils.isEmpty(redbag_id)) {
            queryMap.put("redbag_id", redbag_id);
        }

        if (!TextUtils.isEmpty(redbag_id)) {
            queryMap.put("read_time", read_time);
        }

        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.REDBAG_GIVE_URL, new TypeToken<ComBaseBean<GiveCouponBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            try {
                                if (bean.getData() != null) {
                                    LogUtils.log("成功，刷新广告配置");
                                    mView.showGiveEnvelopes((GiveCouponBean) bean.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }

    /**
     * Shows the coupon only when the payload is non-null. Failures and a null payload are ignored
     * without telling the view.
     */
    @Override
    public void checkNewPeople(String book_id, String chapter_num) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", book_id);
        queryMap.put("chapter_num", chapter_num);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.CHECK_NEW_PEPLE_URL, new TypeToken<ComBaseBean<GiveCouponBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            try {
                                if (bean.getData() != null) {
                                    mView.showNewPeopleCoupon((GiveCouponBean) bean.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }

    /**
     * The payload type is Object, so it reaches showNewPeopleGift without any typed parsing.
     */
    @Override
    public void giveNewPeople(String book_id, String chapter_num) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", book_id);
        queryMap.put("chapter_num", chapter_num);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.GIVE_NEW_PEPLE_URL, new TypeToken<ComBaseBean<Object>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            try {
                                if (bean.getData() != null) {
                                    mView.showNewPeopleGift((Object) bean.getData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }


    /**
     * Does nothing unless StateHelper.isOpenWelfare is true for mContext. The guard also covers
     * the calls made from postReadTask, postJingpinReadTask and getAllPrice, so those refreshes
     * are skipped as well. The view is updated only when bean and its data are both non-null.
     */
    @Override
    public void getReadTask(String book_id, String chapter_num) {
        if (!StateHelper.isOpenWelfare(mContext)) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("book_id", book_id);
        maps.put("chapter_num", chapter_num);
        HttpCall.create()
                .get(maps, HttpContents.BASE_URL, HttpContents.GET_READTASK_URL, new TypeToken<ComBaseBean<ArrayList<ReadTaskItemBean>>>() {
                }, new HttpCallLinster() {

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null && bean != null && bean.getData() != null) {
                            mView.showReadTask((ArrayList<ReadTaskItemBean>) bean.getData());
                        }
                        ;
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {
                        LogUtils.log(msg);
                    }
                });
    }

    /**
     * Reports a task by task_id. On success it tells the view and refreshes the task list for the
     * same book and chapter. Failures are ignored.
     */
    @Override
    public void postJingpinReadTask(final String book_id, final String chapter_num, String task_id) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", book_id);
        queryMap.put("chapter_num", chapter_num);
        queryMap.put("task_id", task_id);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.JING_BOOK_READTASK_URL, new TypeToken<ComBaseBean>() {
                }, new HttpCallLinster() {
                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            mView.onJingpinTaskDone();
                            getReadTask(book_id, chapter_num);
                        }
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void errorMsg(String msg) {

                    }
                });
    }

    /**
     * The view's complete() is called on success, on failure and in complete(), so the view hears
     * that the request ended on every path. On success the task list refresh is started before the
     * price is shown. On failure the toast appears even when no view is attached.
     */
    @Override
    public void getAllPrice(final String bookId, final String chapterNum) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("book_id", bookId);
        queryMap.put("chapter_num", chapterNum);
        HttpCall.create()
                .get(queryMap, HttpContents.BASE_URL, HttpContents.GET_ALL_PRICE_URL, new TypeToken<ComBaseBean<RewardBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                        MyApplication.getInstance().showToast(msg);
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            getReadTask(bookId, chapterNum);
                            mView.complete();
                            try {
                                if (bean.getData() != null) {
                                    mView.showPrice((RewardBean) bean.getData());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
