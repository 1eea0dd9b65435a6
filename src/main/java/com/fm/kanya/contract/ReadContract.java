/*
 * The presenter loads the chapter catalog and chapter text, rechecks book details, and drives read
 * tasks, red envelopes, new-user gifts, ads and prices, each with its own view callback. Chapter
 * numbers, read times and ids travel as strings; only the chapter count for the detail check is an
 * int. setView and setIsCance let the holder attach a view and pass a cancel flag, beyond what
 * BasePresenter declares.
 */
package com.fm.kanya.contract;

import com.pelsavo.novel.bean.book.AdvertisementName;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ReadRedenvelopesBean;
import com.pelsavo.novel.bean.shelf.RewardBean;
import com.pelsavo.novel.bean.user.GiveCouponBean;
import com.pelsavo.novel.customview.book.ReadTaskItemBean;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.renlemex.base.mvp.BaseContract;
import java.util.ArrayList;
import java.util.List;

/** Reader: chapters, book state, read tasks, red envelopes, ads and prices. */
public class ReadContract {
    public interface ReadContractPresenter<T> extends BaseContract.BasePresenter<T> {
        void loadCategory(String bookId);
        /**
         * Takes the already-loaded TxtChapter list and the current page as a string. The view has
         * onChapterLoaded and showLoadError for the outcome.
         */
        void loadChapter(String bookId, List<TxtChapter> chapters, String nowPage);
        void getCheckBookDeatial(String bookId, int chapterCount);
        void setView(T view);
        void setIsCance(boolean canceled);
        void postReadTask(String bookId, String chapterNum, String readTime);
        void refshAd(String bookId, String chapterNum);
        void loadAdvertisement(String bookId, String chapterNum);
        void checkEnvelopes(String bookId, String chapterNum);
        /**
         * Every argument is a string, so any numeric ids, types or times must be turned into text
         * by the caller.
         */
        void giveEnvelopes(String bookId, String chapterNum, String goodType, String redbagId, String type, String readTime);
        void checkNewPeople(String bookId, String chapterNum);
        void giveNewPeople(String bookId, String chapterNum);
        void getReadTask(String bookId, String chapterNum);
        void postJingpinReadTask(String bookId, String chapterNum, String taskId);
        void getAllPrice(String bookId, String chapterNum);
    }

    public interface ReadContractView extends BaseContract.BaseView {
        void showChapters(ArrayList<BookChapterBean> chapters);
        void showLoadError();
        void onChapterLoaded();
        void showBookDetail(CollBookBean book);
        /**
         * Posting a read task is one of the few requests with both a success and an error
         * callback.
         */
        void onReadTaskPosted();
        void onReadTaskError();
        void onAdRefreshed();
        void showAdvertisement(AdvertisementName ad);
        void showRedEnvelopes(ReadRedenvelopesBean bean);
        void showGiveEnvelopes(GiveCouponBean bean);
        void showNewPeopleCoupon(GiveCouponBean bean);
        /**
         * showNewPeopleGift takes a plain Object, so implementations must cast it to the type they
         * expect.
         */
        void showNewPeopleGift(Object gift);
        void showReadTask(ArrayList<ReadTaskItemBean> tasks);
        void onJingpinTaskDone();
        /**
         * The price result arrives as a RewardBean.
         */
        void showPrice(RewardBean price);
    }
}
