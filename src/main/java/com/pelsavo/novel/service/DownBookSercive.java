/*
 * Downloads the text of a whole book, chapter by chapter, in a started service. onStartCommand
 * reads the chapter list from the database and falls back to paging the server directory in
 * loadDirectory. Both paths end in download, which fetches one missing chapter at a time and calls
 * itself again from the load callback. It updates a progress notification until finish posts the
 * result and stops the service. The static ReadUtils.isdownbook flag is set on start and cleared
 * in finish, and onStartCommand drops requests while it is set.
 */
package com.pelsavo.novel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.fm.kanya.reader.ChapterLoadCallback;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.PageOutBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.ReadContentLoadOne;
import com.pelsavo.novel.utils.book.ReadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Downloads a whole book (extra "bookid"): its chapter directory from the database (or the server
 * when none is stored), then every chapter not yet on disk into the chapter files BookRepository
 * reads, one after another, with the progress in a notification. ReadUtils.isdownbook is set meanwhile.
 */
public class DownBookSercive extends Service {
    /**
     * The channel and id are fixed, so each progress update and the final message replace the same
     * notification.
     */
    private static final String CHANNEL = "down_book";
    private static final int NOTIFY_ID = 1005;
    /**
     * Only the database read is held for disposal; requests and chapter loads started afterwards
     * are not tied to it.
     */
    private Disposable chaptersLoad;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String bookId = intent == null ? null : intent.getStringExtra("bookid");
        // Requests without a book id, or that arrive while a book is downloading, are dropped, not
        // queued.
        if (bookId == null || ReadUtils.isdownbook) {
            // START_NOT_STICKY means the system does not restart the service after its process is
            // killed, so an interrupted download is not resumed.
            return START_NOT_STICKY;
        }
        ReadUtils.isdownbook = true;
        chaptersLoad = BookRepository.getInstance().getBookChaptersInRx(bookId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe((chapters, throwable) -> {
                    // The subscriber gets the result and the error together. On an error, chapters
                    // is null and the directory is fetched from the server instead.
                    if (chapters != null && !chapters.isEmpty()) {
                        download(bookId, chapters, 0, 0);
                    } else {
                        loadDirectory(bookId, 1, new ArrayList<>());
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chaptersLoad != null) {
            chaptersLoad.dispose();
        }
    }

    private void loadDirectory(String bookId, int page, List<BookChapterBean> all) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        // Each directory page holds up to 2000 chapters, and all parameters are sent as strings.
        params.put("size", "2000");
        params.put("page", page + "");
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.CHAPTERDIR_URL,
                new TypeToken<ComBaseBean<PageOutBean>>() {
                }, new HttpCallLinster<ComBaseBean<PageOutBean>>() {
                    @Override
                    public void success(ComBaseBean<PageOutBean> bean) {
                        all.addAll(bean.getData().getList());
                        // The next page is fetched while the server reports it is not the last
                        // page and the page is not empty. The empty-page check ends the paging
                        // even if is_last_page never changes. A 4500-chapter book takes pages 1, 2
                        // and 3.
                        if (bean.getData().getIs_last_page() == 0 && !bean.getData().getList().isEmpty()) {
                            loadDirectory(bookId, page + 1, all);
                        } else {
                            // The full directory is saved in the background while the download
                            // starts from the list in memory.
                            BookRepository.getInstance().saveBookChaptersWithAsync(all, bookId);
                            download(bookId, all, 0, 0);
                        }
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // A directory failure ends the service, with the server's message as the
                        // notification title.
                        finish(msg);
                    }

                    @Override
                    public void complete() {
                    }
                });
    }

    /** Downloads chapters[index..]; failed counts the chapters that could not be had. */
    private void download(String bookId, List<BookChapterBean> chapters, int index, int failed) {
        if (index >= chapters.size()) {
            // The final title reports success or the number of failed chapters. For example, 3
            // failures show "3章下载失败".
            finish(failed == 0 ? "下载完成" : failed + "章下载失败");
            return;
        }
        // The text counts chapters already passed, so at index 0 of 500 it reads 0/500.
        showProgress(index, chapters.size());
        TxtChapter chapter = ReadUtils.toTxtChapter(bookId, chapters.get(index));
        // Chapters already on disk are passed over in one loop that jumps to the first missing
        // chapter. This avoids one notification update and one nested call per stored chapter.
        if (BookShelfSaveUtils.isLoaded(bookId, chapter)) {
            int next = index + 1;
            while (next < chapters.size() && BookShelfSaveUtils.isLoaded(bookId, ReadUtils.toTxtChapter(bookId, chapters.get(next)))) {
                next++;
            }
            download(bookId, chapters, next, failed);
            return;
        }
        // The next chapter is requested only from this callback, so chapters load strictly one
        // after another. A failed chapter is counted and skipped, not retried.
        ReadContentLoadOne.loadContent(bookId, chapter, new ChapterLoadCallback() {
            @Override
            public void onSuccess(File file) {
                download(bookId, chapters, index + 1, failed);
            }

            @Override
            public void onError(String msg) {
                download(bookId, chapters, index + 1, failed + 1);
            }
        });
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating a channel whose id already exists only updates that
        // channel, so calling this on every update makes no duplicates.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private void showProgress(int done, int total) {
        manager().notify(NOTIFY_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.icom)
                .setContentTitle("正在下载")
                .setContentText(done + "/" + total)
                .setProgress(total, done, false)
                .build());
    }

    private void finish(String text) {
        manager().notify(NOTIFY_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.icom)
                .setContentTitle(text)
                .build());
        // The flag is cleared before stopping, so a new request can start another download.
        ReadUtils.isdownbook = false;
        stopSelf();
    }
}
