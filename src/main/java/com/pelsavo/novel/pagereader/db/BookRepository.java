/*
 * Stores and reads reading-app data through one greenDAO session: collected books, per-user shelf
 * and history links, chapter rows, listen-audio records, download tasks and lock markers, plus
 * chapter text files on disk. A lazily created singleton holds the session and the collected-book
 * DAO, which every method shares. A user-to-book link is keyed by the current uid followed by the
 * book id, so saveUserBook, getUserBookBean and delUserBookBean only match while the uid stays the
 * same. Many methods catch exceptions, log them and return null, false or an empty list; the plain
 * queries, deletes and non-async bulk saves let exceptions reach the caller.
 */
package com.pelsavo.novel.pagereader.db;

import android.text.TextUtils;
import android.util.Log;

import com.fm.kanya.util.LogUtils;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookDownTask;
import com.pelsavo.novel.bean.book.ChapterInfoBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.LockChapterBean;
import com.pelsavo.novel.bean.book.UserCollBookbean;
import com.pelsavo.novel.bean.book.greendao.BookChapterBeanDao;
import com.pelsavo.novel.bean.book.greendao.BookDownTaskDao;
import com.pelsavo.novel.bean.book.greendao.CollBookBeanDao;
import com.pelsavo.novel.bean.book.greendao.DaoSession;
import com.pelsavo.novel.bean.book.greendao.DownloadTaskBeanDao;
import com.pelsavo.novel.bean.book.greendao.ListenAudioBeanDao;
import com.pelsavo.novel.bean.book.greendao.LockChapterBeanDao;
import com.pelsavo.novel.bean.book.greendao.UserCollBookbeanDao;
import com.pelsavo.novel.bean.book.listen.ListenAudioBean;
import com.pelsavo.novel.pagereader.utils.IOUtils;
import com.pelsavo.novel.pagereader.utils.Void;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BookRepository {
    public static final String TAG = "CollBookManager";
    /**
     * Volatile so that a thread reading the field in getInstance without the lock sees a fully
     * constructed repository.
     */
    public volatile static BookRepository sInstance;
    public DaoSession mSession;
    public CollBookBeanDao mCollBookDao;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each building an instance.
     */
    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * Public, so code that calls it directly gets a separate repository; only getInstance shares
     * one. It takes the session from DaoDbHelper and caches that session's collected-book DAO.
     */
    public BookRepository() {
        mSession = DaoDbHelper.getInstance().getSession();
        mCollBookDao = mSession.getCollBookBeanDao();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                           CollBook
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public void saveCollBooks(List<CollBookBean> collBookBeans) {
        // All beans are written in one transaction, and a row whose key already exists is replaced
        // rather than duplicated.
        mCollBookDao.insertOrReplaceInTx(collBookBeans);
    }

    /**
     * Runs in a greenDAO async session and returns before the write is done, so a read right after
     * this call may not yet see the data. Each book's chapters are written before the books, all
     * in one transaction.
     */
    public void saveCollBooksWithAsync(final List<CollBookBean> collBookBeans) {
        mSession.startAsyncSession().runInTx(() -> {
            for (CollBookBean bean : collBookBeans) {
                // Books with no chapter list skip the chapter write, and their existing chapter
                // rows are left as they are.
                if (bean.getBookChapters() != null) {
                    mSession.getBookChapterBeanDao().insertOrReplaceInTx(bean.getBookChapters());
                }
            }
            mCollBookDao.insertOrReplaceInTx(collBookBeans);
        });
    }

    public void saveCollBookWithAsync(final CollBookBean collBookBean) {
        mSession.startAsyncSession().runInTx(() -> {
            if (collBookBean.getBookChapters() != null) {
                mSession.getBookChapterBeanDao().insertOrReplaceInTx(collBookBean.getBookChapters());
            }
            mCollBookDao.insertOrReplace(collBookBean);
        });
    }

    /**
     * If the book insert throws, no user link is written and false is returned; otherwise the
     * result is whatever saveUserBook returns.
     */
    public boolean saveNewCollBook(final CollBookBean collBookBean) {
        try {
            mCollBookDao.insertOrReplace(collBookBean);
            // New books are linked to the current user with the book's shelfstate; getForUidCollBooks
            // lists only shelfstate 1.
            boolean sucsess = saveUserBook(collBookBean, collBookBean.getShelfstate());
            return sucsess;
        } catch (Exception e) {
            LogUtils.log("db==saveNewCollBook=" + e.toString());
            return false;
        }

    }

    /**
     * unique() throws when more than one row matches, which is caught here, so null means either
     * no row or a failed query.
     */
    public ListenAudioBean getListenAudioBean(String bean_id) {
        try {
            return mSession.getListenAudioBeanDao().queryBuilder()
                    .where(ListenAudioBeanDao.Properties._id.eq(bean_id))
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==sssgetListenAudioBean=" + e.toString());
        }
        return null;
    }


    public void saveListenAudioBean(ListenAudioBean book) {
        try {
            mSession.getListenAudioBeanDao().insertOrReplace(book);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==saveListenAudioBean3=" + e.toString());
        }
    }

    /**
     * update only changes an existing row with this key; a failure is logged and not reported to
     * the caller.
     */
    public void updataListenAudioBean(ListenAudioBean book) {
        try {
            mSession.getListenAudioBeanDao().update(book);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==updataListenAudioBean=" + e.toString());
        }
    }

    /**
     * Always returns a non-null list, which is empty when the query fails.
     */
    public List<ListenAudioBean> getListenAudioBeans() {
        List<ListenAudioBean> AudioBeans = new ArrayList<>();
        try {
            List<ListenAudioBean> beans = mSession.getListenAudioBeanDao().queryBuilder().list();
            if (beans != null) {
                AudioBeans.addAll(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getListenAudioBeans=" + e.toString());
        }
        return AudioBeans;
    }


    public boolean updateCollBook(CollBookBean bookBean) {
        try {
            mCollBookDao.update(bookBean);
            return true;
        } catch (Exception e) {
            LogUtils.log("db==updateCollBoo=" + e.toString());
            // On failure the update is retried once through retryUpdateCollBook, and the retry's
            // result is returned.
            boolean retried = retryUpdateCollBook(bookBean);
            // The error event is sent only when the reported log level is 0; the local log line is
            // written in every case.
            if (QqjInitInfoHelper.getInstance().getLogLevel(MyApplication.getInstance()) == 0) {
                AppEventHttpUtils.eventErr("=====本地书本信息更新失败1===" + e.toString());
            }
            return retried;
        }
    }


    public boolean retryUpdateCollBook(CollBookBean bookBean) {
        try {
            mCollBookDao.update(bookBean);
            return true;
        } catch (Exception e) {
            LogUtils.log("db==updateCollBoo=" + e.toString());
            if (QqjInitInfoHelper.getInstance().getLogLevel(MyApplication.getInstance()) == 0) {
                AppEventHttpUtils.eventErr("=====本地书本信息更新失败2===" + e.toString());
            }
        }
        return false;
    }

    /**
     * Removes only the current user's link to the book; the book row itself stays, and a missing
     * link is a no-op.
     */
    public void delUserBookBean(String bookId) {
        try {
            UserCollBookbean userCollBookbean = getUserBookBean(bookId);
            if (userCollBookbean != null) {
                mSession.getUserCollBookbeanDao().delete(userCollBookbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The link id is the uid string followed by the book id, e.g. uid "12" and book "345" give
     * "12345", so saving again for the same user and book replaces the one link and only changes
     * its shelfstate.
     */
    public boolean saveUserBook(CollBookBean book, int shelfstate) {
        try {
            UserCollBookbean userCollBookbean = new UserCollBookbean();
            userCollBookbean.set_id(UserInfoHelper.getInstance().getUid(MyApplication.getInstance()) + book.get_id());
            userCollBookbean.setBookId(book.get_id());
            userCollBookbean.setUid(UserInfoHelper.getInstance().getUid(MyApplication.getInstance()));
            userCollBookbean.setShelfstate(shelfstate);
            mSession.getUserCollBookbeanDao().insertOrReplace(userCollBookbean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==saveUserBook=" + e.toString());
        }
        return false;
    }


    /**
     * Builds the same uid-plus-bookId key as saveUserBook; if the uid has changed since the link
     * was saved, the lookup finds nothing.
     */
    public UserCollBookbean getUserBookBean(String bookId) {
        try {
            return mSession.getUserCollBookbeanDao().queryBuilder().where(UserCollBookbeanDao.Properties._id.eq(UserInfoHelper.getInstance().getUid(MyApplication.getInstance()) + bookId)).unique();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getUserBookBean=" + e.toString());
            return null;
        }
    }

    public void saveNewDown(BookDownTask bookDownTask) {
        try {
            mSession.getBookDownTaskDao().insertOrReplace(bookDownTask);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==saveNewDown=" + e.toString());
        }
    }

    /**
     * Matches on BookId with unique(), so more than one task for a book throws and yields null
     * here.
     */
    public BookDownTask getBookDownTask(String bookId) {
        try {
            return mSession.getBookDownTaskDao().queryBuilder().where(BookDownTaskDao.Properties.BookId.eq(bookId)).unique();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getBookDownTask=" + e.toString());
            return null;
        }
    }

    public void saveLockChapterBeans(LockChapterBean lockChapterBean) {
        try {
            mSession.getLockChapterBeanDao().insertOrReplace(lockChapterBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns books of every user, most recently read first; query errors are not caught.
     */
    public List<CollBookBean> getCollBooks() {
        return mCollBookDao.queryBuilder().orderDesc(CollBookBeanDao.Properties.LastRead).list();
    }

    /**
     * The query runs when the Single is subscribed, on the subscriber's thread or scheduler, not
     * when this method is called.
     */
    public Single<List<BookChapterBean>> getBookChaptersInRx(final String bookId) {
        return Single.create((SingleOnSubscribe<List<BookChapterBean>>) e -> {
            e.onSuccess(mSession.getBookChapterBeanDao()
                    .queryBuilder()
                    .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                    .list());
        });
    }

    /**
     * Chapter rows are keyed by book id followed by chapter id; the empty string is returned when
     * the row is missing, has no match, or the query fails.
     */
    public String getBookChapterUrl(String bookId, String bookChapterId) {
        String bookUrl = "";
        try {

            BookChapterBean bean = (BookChapterBean) mSession.getBookChapterBeanDao()
                    .queryBuilder()
                    .where(BookChapterBeanDao.Properties.Id.eq(bookId + bookChapterId))
                    .unique();
            if (bean != null) {
                bookUrl = bean.getUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==sssgetListenAudioBean=" + e.toString());
        }
        return bookUrl;
    }

    /**
     * True only when exactly one lock row exists for the book; none, or several (which makes
     * unique() throw), give false.
     */
    public boolean getLockChapterBeans(String bookid) {
        try {
            LockChapterBean bean = mSession.getLockChapterBeanDao().queryBuilder().where(LockChapterBeanDao.Properties.BookId.eq(bookid)).unique();
            if (bean != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getListenAudioBeans=" + e.toString());
        }
        return false;
    }


    /**
     * History is the current user's linked books whose openread is 2 or 3, whatever their
     * shelfstate; each link costs one book query, and links whose book row is gone are skipped.
     */
    public List<CollBookBean> getHistoryBooks() {
        List<CollBookBean> collBookBeans = new ArrayList<>();
        try {
            List<UserCollBookbean> beans = mSession.getUserCollBookbeanDao().queryBuilder().where(UserCollBookbeanDao.Properties.Uid.eq(UserInfoHelper.getInstance().getUid(MyApplication.getInstance()))).list();
            for (int i = 0; i < beans.size(); i++) {
                CollBookBean bean = mCollBookDao.queryBuilder().where(CollBookBeanDao.Properties._id.eq(beans.get(i).getBookId())).unique();
                // The two checks test different values, so a book is added at most once.
                if (bean != null && bean.getOpenread() == 2) {
                    collBookBeans.add(bean);
                }
                if (bean != null && bean.getOpenread() == 3) {
                    collBookBeans.add(bean);
                }
            }
            //冒泡排序法
            for (int i = 0; i < collBookBeans.size() - 1; i++) {
                // Bubble sort in descending lastRead order: each pass carries the least recently
                // read book to the end, e.g. lastRead 5, 9, 7 becomes 9, 7, 5. Only a strictly
                // smaller left value swaps, so equal times keep their order.
                for (int j = 0; j < collBookBeans.size() - i - 1; j++) {
                    if ((collBookBeans.get(j).getLastRead() < collBookBeans.get(j + 1).getLastRead())) {
                        CollBookBean s1 = collBookBeans.get(j);
                        collBookBeans.set(j, collBookBeans.get(j + 1));
                        collBookBeans.set(j + 1, s1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getHistoryBooks=" + e.toString());
        }
        return collBookBeans;
    }


    /**
     * The shelf is the current user's links with shelfstate 1, sorted like the history list; other
     * states are not shown.
     */
    public List<CollBookBean> getForUidCollBooks() {
        List<CollBookBean> collBookBeans = new ArrayList<>();
        try {
            List<UserCollBookbean> beans = mSession.getUserCollBookbeanDao().queryBuilder().where(UserCollBookbeanDao.Properties.Uid.eq(UserInfoHelper.getInstance().getUid(MyApplication.getInstance()))).list();
            for (int i = 0; i < beans.size(); i++) {
                // Links with any other shelfstate are dropped before the book row is queried.
                if (beans.get(i).getShelfstate() == 1) {
                    CollBookBean bean = mCollBookDao.queryBuilder().where(CollBookBeanDao.Properties._id.eq(beans.get(i).getBookId())).unique();
                    if (bean != null) {
                        collBookBeans.add(bean);
                    }
                }
            }

            //冒泡排序法
            for (int i = 0; i < collBookBeans.size() - 1; i++) {
                for (int j = 0; j < collBookBeans.size() - i - 1; j++) {
                    if ((collBookBeans.get(j).getLastRead() < collBookBeans.get(j + 1).getLastRead())) {
                        CollBookBean s1 = collBookBeans.get(j);
                        collBookBeans.set(j, collBookBeans.get(j + 1));
                        collBookBeans.set(j + 1, s1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db=getForUidCollBooks=" + e.toString());
        }
        return collBookBeans;
    }

    /**
     * Gives callers the shared session for DAOs this class does not wrap.
     */
    public DaoSession getSession() {
        return mSession;
    }

    /**
     * Returns null both when no book has this id and when the query fails; the id is added to the
     * log to trace the failure.
     */
    public CollBookBean getCollBook(String bookId) {
        try {
            return mCollBookDao.queryBuilder().where(CollBookBeanDao.Properties._id.eq(bookId)).unique();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("db==getCollBook=" + e.toString() + "====" + bookId);
            return null;
        }
    }

    /**
     * On subscribe it deletes the cached chapter files, the download tasks, the chapter rows and
     * then the book row; the user link and the txt copy are not touched. If a step throws,
     * Single.create reports an error, and the steps already done stay done.
     */
    public Single<Void> deleteCollBookInRx(final CollBookBean collBook) {
        return Single.create((SingleOnSubscribe<Void>) e -> {
            deleteBook(collBook.get_id());
            deleteDownloadTask(collBook.get_id());
            deleteBookChapter(collBook.get_id());

            mCollBookDao.delete(collBook);
            e.onSuccess(new Void());
        });
    }

    /**
     * A null book is ignored rather than passed to the DAO.
     */
    public void deleteCollBook(final CollBookBean collBook) {
        if (collBook != null) {
            mCollBookDao.delete(collBook);
        }
    }

    /**
     * Bulk delete in SQL; entities already loaded stay in the session's identity scope and are not
     * detached.
     */
    public void deleteDownloadTask(String bookId) {
        mSession.getDownloadTaskBeanDao()
                .queryBuilder()
                .where(DownloadTaskBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteBookChapter(String bookId) {
        mSession.getBookChapterBeanDao()
                .queryBuilder()
                .where(BookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes the book's cache path built from the cache root and the book id.
     */
    public void deleteBook(String bookId) {
        FileUtils.deleteFile(Constant.BOOK_CACHE_PATH + bookId);
    }

    public void deleteTxtBook(String bookId) {
        FileUtils.deleteFile(Constant.BOOK_TXT_PATH + bookId);
    }

    /**
     * Ids are set on the caller's thread before the async write, and the passed beans are changed:
     * each gets this book id and an id of book id plus chapter number, e.g. "b1" and chapter 3
     * give "b13".
     */
    public void saveBookChaptersWithAsync(final List<BookChapterBean> bookChapterBeans, String bookid) {
        for (int i = 0; i < bookChapterBeans.size(); i++) {
            bookChapterBeans.get(i).setBookId(bookid);
            bookChapterBeans.get(i).setId(bookid + bookChapterBeans.get(i).getChapter_num());
        }
        // A failed insert is caught inside the transaction, so it is only logged and the debug
        // line still runs.
        mSession.startAsyncSession().runInTx(() -> {
            try {
                mSession.getBookChapterBeanDao().insertOrReplaceInTx(bookChapterBeans);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log(e.toString());
            }
            Log.d(TAG, "saveBookChaptersWithAsync: 进行存储");
        });
    }


    /**
     * Null or empty content writes nothing, which leaves any existing file for this chapter as it
     * was.
     */
    public void saveChapterInfo(String bookId, long mChapter_num, String chapterName, String content) {
        if ((TextUtils.isEmpty(content))) {
            return;
        }

        File chapterFile = BookManager.getBookFile(bookId, mChapter_num, chapterName);

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(chapterFile));
            bw.write(content);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write deletes the file so that a later read finds no chapter rather than a
            // truncated one.
            chapterFile.delete();
        } finally {
            // The writer is closed in every case, after success or after the partial file was
            // deleted.
            IOUtils.close(bw);
        }
    }

    public void updataBookChapter(BookChapterBean bookChapterBean) {
        try {
            mSession.getBookChapterBeanDao().update(bookChapterBean);
        } catch (Exception e) {

            LogUtils.log(e.toString());
        }
    }

    /**
     * Same write-or-delete flow as saveChapterInfo, but the file is named by chapter title through
     * getTXTFile.
     */
    public void saveTxtChapterInfo(String bookId, String chapterTitle, String content) {
        if ((TextUtils.isEmpty(content))) {
            return;
        }

        File chapterFile = BookManager.getTXTFile(bookId, chapterTitle);

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(chapterFile));
            bw.write(content);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
            chapterFile.delete();
        } finally {
            IOUtils.close(bw);
        }
    }

    /**
     * The path is built here as cache root, book id, separator, name and ".nb". Null is returned
     * only when that file does not exist; a read error still returns a bean with whatever was
     * read, possibly an empty body.
     */
    public ChapterInfoBean getChapterInfoBean(String bookId, String name) {
        File chapterFile = new File(Constant.BOOK_CACHE_PATH + bookId + File.separator + name + ".nb");
        if (!chapterFile.exists()) return null;

        StringBuilder chapterInfoBuffer = new StringBuilder();

        BufferedReader br = null;
        try {
            FileReader fileReader = new FileReader(chapterFile);
            br = new BufferedReader(fileReader);
            // The file is read as is, so line breaks are kept in the body.
            char[] buf = new char[4096];
            int n;
            // read returns the count of chars filled or -1 at end, and only the filled part of the
            // buffer is appended.
            while ((n = br.read(buf)) != -1) {
                chapterInfoBuffer.append(buf, 0, n);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(br);
        }
        // The title is the file name passed in, not taken from the file contents.
        ChapterInfoBean chapterInfoBean = new ChapterInfoBean();
        chapterInfoBean.setTitle(name);
        chapterInfoBean.setBody(chapterInfoBuffer.toString());
        return chapterInfoBean;
    }

}
