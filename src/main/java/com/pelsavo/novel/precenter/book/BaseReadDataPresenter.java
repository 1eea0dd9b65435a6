/*
 * Makes sure a reader chapter's content is available before the view turns to it. chapterList must
 * be set through setChapterList first. Each get method picks the chapter at the given index and
 * checks the local cache with BookShelfSaveUtils.isLoaded. A cached chapter is reported to the
 * view at once; otherwise ReadContentLoadOne downloads it and the view is told from the callback.
 * Cached hits call the show method before complete, while downloads call complete first, and
 * failures end loading and show the error message.
 */
package com.pelsavo.novel.precenter.book;

import com.fm.kanya.contract.ReadDataContract;
import com.fm.kanya.reader.ChapterLoadCallback;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.ReadContentLoadOne;

import java.io.File;
import java.util.List;

public class BaseReadDataPresenter extends BasePresenter<ReadDataContract.ReadDataView> implements ReadDataContract.Presenter<ReadDataContract.ReadDataView> {
    /**
     * Shared by all three navigation methods; it stays null until setChapterList is called.
     */
    public List<TxtChapter> chapterList;

    public void setChapterList(List<TxtChapter> bookChapters) {
        this.chapterList = bookChapters;
    }

    @Override
    public void getChapter(String book_id, int currentChapter) {
        // Valid indexes run from 0 to size - 1: with 10 chapters, index 10 fails the size check
        // because 10 < 11. A missing list or an invalid index still shows the current chapter and
        // ends loading, without any download.
        if (chapterList == null || chapterList.size() < currentChapter+1||currentChapter<0) {
            if (mView != null) {
                mView.showCurrentChapter();
                mView.complete();
            }
        } else {
            // Only uncached chapters trigger a download; cached ones are shown at once.
            if (BookShelfSaveUtils.isLoaded(book_id, chapterList.get(currentChapter))) {
                if (mView != null) {
                    mView.showCurrentChapter();
                    mView.complete();
                }
            } else {
                ReadContentLoadOne.loadContent(book_id, chapterList.get(currentChapter), new ChapterLoadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        if (mView != null) {
                            mView.complete();
                            mView.showCurrentChapter();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) {
                            mView.complete();
                            mView.showError(msg);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getNextChapter(String book_id, int currentChapter) {
        // The bound check passes for indexes 0 to size - 1: with 10 chapters, index 9 gives 10 >
        // 10, which is false, so chapter 9 is loaded. Index 10 instead shows the toast and only
        // ends loading.
        if (currentChapter + 1 > chapterList.size()) {
            MyApplication.getInstance().showToast("已经是最后一页了");
            if (mView != null) {
                mView.complete();
            }
        } else {

            if (BookShelfSaveUtils.isLoaded(book_id, chapterList.get(currentChapter))) {
                if (mView != null) {
                    mView.showNextChapter();
                    mView.complete();
                }
            } else {
                // Loads the chapter at the passed index itself, not at index + 1, before
                // showNextChapter runs.
                ReadContentLoadOne.loadContent(book_id, chapterList.get(currentChapter), new ChapterLoadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        if (mView != null) {
                            mView.complete();
                            mView.showNextChapter();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (mView != null) {
                            mView.complete();
                            mView.showError(msg);
                        }
                    }
                });
            }

        }
    }


    @Override
    public void getPreChapter(String book_id, int currentChapter) {
        // A null or empty list, or a negative index, only ends loading and returns, so no chapter
        // is fetched.
        if (chapterList == null || chapterList.size() == 0 || currentChapter < 0) {
            if (mView != null) {
                mView.complete();
            }
            return;
        }
        if (currentChapter < 0) {
            MyApplication.getInstance().showToast("这是第一页");
            if (mView != null) {
                mView.complete();
            }
            return;
        }
        if (BookShelfSaveUtils.isLoaded(book_id, chapterList.get(currentChapter))) {
            if (mView != null) {
                mView.showPreChapter();
                mView.complete();
            }
        } else {
            // As in getChapter, the chapter at the passed index is downloaded, and showPreChapter
            // waits for the callback.
            ReadContentLoadOne.loadContent(book_id, chapterList.get(currentChapter), new ChapterLoadCallback() {
                @Override
                public void onSuccess(File file) {
                    if (mView != null) {
                        mView.complete();
                        mView.showPreChapter();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.complete();
                        mView.showError(msg);
                    }
                }
            });
        }
    }


}
