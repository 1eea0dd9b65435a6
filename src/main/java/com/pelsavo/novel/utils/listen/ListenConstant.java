package com.pelsavo.novel.utils.listen;

/** Estimates of a chapter's audio from its word count: about 4 words a second, 16 kB a second. */
public class ListenConstant {
    public static final int WORDS_PER_SECOND = 4;

    /** Length in seconds (the download list shows it through TimeUtil.secondToDate). */
    public static long getAudioTime(int words, String timbre) {
        return words / WORDS_PER_SECOND;
    }

    /** Size in MB, as text with one decimal (the download list shows it as "≈…M"). */
    public static String getAudioSize(int words, String timbre) {
        return String.format(java.util.Locale.US, "%.1f", getAudioTime(words, timbre) * 16 / 1024f);
    }
}
