/*
 * Keeps the latest book and reading progress recorded for each ad position in one process-wide
 * instance. Callers record through uploadAdStat and read the public map by position.
 */
package com.fm.kanya.reward;

import java.util.HashMap;
import java.util.Map;

/**
 * The book and reading progress shown with each ad position, sent with that position's events.
 */
public class BookProgressCache {
    private static final BookProgressCache INSTANCE = new BookProgressCache();
    /**
     * Keyed by ad position; there is one entry per position at most.
     */
    public final Map<String, BookProgress> progressMap = new HashMap<>();

    public static BookProgressCache getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a new progress object each call, replacing any earlier one for the same position; the
     * type argument is not kept.
     */
    public void uploadAdStat(String position, String bookId, String chapterNum, String chapterProgress, String type) {
        BookProgress progress = new BookProgress();
        progress.bookId = bookId;
        progress.chapterNum = chapterNum;
        progress.chapterProgress = chapterProgress;
        progressMap.put(position, progress);
    }

    public static class BookProgress {
        public String bookId;
        public String chapterNum;
        public String chapterProgress;
    }
}
