package com.pelsavo.novel.utils.listen;

/** Estimates of a chapter's audio from its word count: about 4 words a second, 16 kB a second. */
public class ListenConstant {
    public static final int WORDS_PER_SECOND = 4;

    /** Length in ms. */
    public static long getAudioTime(int words, String timbre) {
        return words * 1000L / WORDS_PER_SECOND;
    }

    /** Size in bytes, as text. */
    public static String getAudioSize(int words, String timbre) {
        return (getAudioTime(words, timbre) / 1000 * 16 * 1024) + "";
    }
}
