/*
 * Asks the server for one chapter's text by book id and chapter number. A non-empty answer is
 * saved through BookRepository, and the chapter file is handed to the callback. A missing or empty
 * text goes to onError, as a failed request does, and nothing is saved then.
 */
package com.pelsavo.novel.utils.book;

import com.fm.kanya.reader.ChapterLoadCallback;
import com.fm.kanya.net.ApiEndpoints;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import java.util.HashMap;

/** Downloads one chapter's text (chapter content request) and stores it in the chapter's file. */
public class ReadContentLoadOne {
    /**
     * The data part of the answer as Gson fills it. Only content is used.
     */
    public static class Content {
        public String title;
        public String content;
    }

    public static void loadContent(final String bookId, final TxtChapter chapter, final ChapterLoadCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", bookId);
        // The chapter number is sent as a string.
        params.put("chapter_num", chapter.getChapter_num() + "");
        HttpCall.create().get(params, HttpContents.BASE_URL, ApiEndpoints.chapterContentPath,
                new TypeToken<ComBaseBean<Content>>() {
                }, new HttpCallLinster<ComBaseBean<Content>>() {
                    @Override
                    public void success(ComBaseBean<Content> bean) {
                        Content data = bean.getData();
                        // A null data object, a null content or an empty content all count as an
                        // empty chapter.
                        if (data == null || data.content == null || data.content.isEmpty()) {
                            callback.onError("章节内容为空");
                            return;
                        }
                        // The save comes before the lookup. Both use the same book id, number and
                        // title, the same keys that BookShelfSaveUtils.isLoaded checks.
                        BookRepository.getInstance().saveChapterInfo(bookId, chapter.getChapter_num(), chapter.getTitle(), data.content);
                        callback.onSuccess(BookManager.getBookFile(bookId, chapter.getChapter_num(), chapter.getTitle()));
                    }

                    @Override
                    public void errorMsg(String msg) {
                        // The request's error message goes to the callback unchanged.
                        callback.onError(msg);
                    }

                    @Override
                    public void complete() {
                    }
                });
    }
}
