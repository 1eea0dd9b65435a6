/*
 * Loads a book's detail page: its metadata, its full chapter list and a list of other books.
 * getBookDeatial fetches and shows the detail, then decides where the chapters come from. If the
 * locally stored copy in BookRepository is at least as new as the server's, the chapters are read
 * from there; otherwise they come from the network through getCate. getCate pages through the
 * chapter directory, gathers the pages in bookSectionItems and calls itself again until the last
 * page, then stores the list locally. Both routes end in changeList, which converts the chapters
 * to TxtChapter items for the view.
 */
package com.pelsavo.novel.precenter.book;

import com.fm.kanya.util.LogUtils;
import com.fm.kanya.contract.BookDetailContract;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.PageOutBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.BookShelfUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookDeatialPrecenter extends BasePresenter<BookDetailContract.BookDetailView> implements BookDetailContract.Presenter<BookDetailContract.BookDetailView> {
    /**
     * Created lazily by addDisposable to hold the local-chapter subscriptions; it starts as null.
     */
    public CompositeDisposable mDisposable;
    /**
     * page and bookSectionItems start afresh with each getBookDeatial.
     */
    public int page = 1;
    public boolean isCanned = true;//是否继续分页获取目录
    public List<BookChapterBean> bookSectionItems = new ArrayList<>();//分页获取的目录汇总

    @Override
    public void getBookDeatial(String book_id) {
        // Reset before the request, so a second call neither appends to an earlier book's chapters
        // nor continues from its page.
        page = 1;
        bookSectionItems = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.BOOKDEATIAL_URL, new TypeToken<ComBaseBean<CollBookBean>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                        if (mView != null) {
                            mView.showError(msg);
                            MyApplication.getInstance().showToast(msg);
                        }
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            CollBookBean bookBean = (CollBookBean) bean.getData();
                            mView.showDetail(bookBean);
                            // Looks up the local copy by the id the server returned; if there is
                            // no local copy, or its update_time is older, the chapters are fetched
                            // over the network.
                            CollBookBean fullBook = BookRepository.getInstance().getCollBook(bookBean.get_id());
                            if (fullBook == null) {
                                getCate(book_id);
                            } else {
                                if (fullBook.getUpdate_time() < bookBean.getUpdate_time()) {
                                    getCate(book_id);
                                } else {
                                    // The local copy is current, so the chapters are read from the
                                    // database. The subscriber gets either a list or an error, and
                                    // a null or empty list, which includes the error case, falls
                                    // back to getCate.
                                    Disposable disposable = BookRepository.getInstance()
                                            .getBookChaptersInRx(book_id)
                                            .compose(RxUtils::toSimpleSingle)
                                            .subscribe((bookChapterBeans, throwable) -> {
                                                if (bookChapterBeans != null && bookChapterBeans.size() != 0) {
                                                    changeList(bookChapterBeans, book_id);
                                                } else {
                                                    getCate(book_id);
                                                }
                                            });
                                    addDisposable(disposable);
                                }

                            }
                        }
                    }
                });
    }


    @Override
    public void getCate(String book_id) {
        // Requests one page of up to 2000 chapters using the current page field, so page must hold
        // the right value on entry; getBookDeatial resets it to 1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        params.put("size", "2000");
        params.put("page", page + "");
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.CHAPTERDIR_URL, new TypeToken<ComBaseBean<PageOutBean>>() {
                }, new HttpCallLinster() {
                    // Neither complete nor errorMsg touches the view, so the loading state is
                    // ended only by the detail request.
                    @Override
                    public void complete() {
                    }

                    @Override
                    public void errorMsg(String msg) {
                        LogUtils.log(msg);
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        PageOutBean pageOutBean = (PageOutBean) bean.getData();
                        // Each page is appended before the checks, so the final list holds every
                        // page in order. For example, pages 1 and 2 of 2000 each plus a page 3 of
                        // 500 marked last give 4500 items.
                        bookSectionItems.addAll(pageOutBean.getList());
                        // A non-last page requests the next one only while isCanned is true and
                        // the page was not empty; an empty non-last page returns here, and nothing
                        // is shown or saved.
                        if (pageOutBean.getIs_last_page() == 0 && isCanned) {
                            if (pageOutBean.getList().size() == 0) {
                                return;
                            }
                            page++;
                            getCate(book_id);
                        }
                        // Only the last page publishes and persists the collected list and records
                        // the book's directory as saved.
                        if (pageOutBean.getIs_last_page() == 1) {
                            changeList(bookSectionItems, book_id);
                            BookRepository.getInstance()
                                    .saveBookChaptersWithAsync(bookSectionItems, book_id);
                            BookShelfSaveUtils.saveCateId(book_id);
                        }
                    }
                });
    }


    private void changeList(List<BookChapterBean> bookChapterBeans,
                            String bookId) {
        // Converts each bean in order; the conversion runs even when the view has detached, but
        // only an attached view is told.
        List<TxtChapter> bookChapters = new ArrayList<>();
        for (int i = 0; i < bookChapterBeans.size(); i++) {
            bookChapters.add(BookShelfUtils.getTxtChapter(bookChapterBeans.get(i)));
        }
        if (mView != null) {
            mView.showChapters(bookChapters);
        }
    }


    @Override
    public void searchOther(String book_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        // Asks for books for the detail_bottom position; failures are only logged, and the view
        // gets no complete call.
        params.put("position", "detail_bottom");
        HttpCall.create().get(params, HttpContents.BASE_URL,
                HttpContents.BOOKDEATIAL_SEARCH_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
                }, new HttpCallLinster() {
                    @Override
                    public void complete() {
                    }

                    @Override
                    public void errorMsg(String msg) {
                        LogUtils.log(msg);
                    }

                    @Override
                    public void success(ComBaseBean bean) {
                        if (mView != null) {
                            mView.showSearch((ArrayList<BookItemBean>) bean.getData());
                        }
                    }
                });
    }

    /**
     * Creates the composite on first use, so mDisposable stays null until a local chapter read has
     * started.
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }
}
