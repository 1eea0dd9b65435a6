package com.pelsavo.novel.pagereader.utils;

import android.content.Context;

import com.pelsavo.novel.api.read.ChapterDetailsTaskApi;

/**
 * The chapter-end task: the task the server offers (ChapterDetailsTaskApi) is shown as a page at a
 * chapter's end once the reader has turned cd_time pages since the last one; saveReadChapter
 * counts the pages turned.
 */
public class ChapterEndTaskHelper {
    private static final ChapterEndTaskHelper INSTANCE = new ChapterEndTaskHelper();
    public ChapterDetailsTaskApi.Data task;
    public int readCount;

    public static ChapterEndTaskHelper getInstance() {
        return INSTANCE;
    }

    public void saveReadChapter(Context context) {
        readCount++;
    }

    public void setTask(ChapterDetailsTaskApi.Data task) {
        this.task = task;
        readCount = 0;
    }

    /** True when a task is waiting and enough pages were read since it came. */
    public boolean isShowTask() {
        return task != null && readCount >= task.cdTime;
    }
}
