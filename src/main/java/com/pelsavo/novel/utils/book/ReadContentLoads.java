/*
 * Walks the chapter list by index through the recursive next step, up to both the list length and
 * size, skipping chapters that BookShelfSaveUtils reports stored and fetching the rest one at a
 * time through ReadContentLoadOne. A fetch's success starts the following index, so downloads
 * never overlap. The outer callback hears loadSuccess with the most recent downloaded file (null
 * when every chapter was already stored), or loadFailed with the first error, after which nothing
 * more is fetched.
 */
package com.pelsavo.novel.utils.book;

import com.fm.kanya.callback.ChapterLoadCallback;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.io.File;
import java.util.List;

/**
 * Downloads a batch of chapters one after another (those not stored yet), then reports once:
 * loadSuccess with the last file, or loadFailed at the first error.
 */
public class ReadContentLoads {
    /**
     * Upper bound on the positions walked: with size 3 and a 5-chapter list, only indices 0 to 2
     * are considered.
     */
    public final int size;

    public ReadContentLoads(int size) {
        this.size = size;
    }

    public void loadContent(String bookId, List<TxtChapter> chapters, ChapterLoadCallback callback, String nowPage) {
        next(bookId, chapters, 0, null, callback);
    }

    private void next(final String bookId, final List<TxtChapter> chapters, final int index, File last, final ChapterLoadCallback callback) {
        // Stop test: for a 2-chapter list and size 3, index 2 ends the walk.
        if (index >= chapters.size() || index >= size) {
            callback.loadSuccess(last);
            return;
        }
        if (BookShelfSaveUtils.isLoaded(bookId, chapters.get(index))) {
            int next = index + 1;
            // Skips a whole run of stored chapters in one step, and last keeps the file of the
            // previous download.
            while (next < chapters.size() && next < size && BookShelfSaveUtils.isLoaded(bookId, chapters.get(next))) {
                next++;
            }
            next(bookId, chapters, next, last, callback);
            return;
        }
        ReadContentLoadOne.loadContent(bookId, chapters.get(index), new com.fm.kanya.reader.ChapterLoadCallback() {
            @Override
            public void onSuccess(File file) {
                // The next chapter starts only after this one succeeds, and this file becomes the
                // new last.
                next(bookId, chapters, index + 1, file, callback);
            }

            @Override
            public void onError(String msg) {
                callback.loadFailed(msg);
            }
        });
    }
}
