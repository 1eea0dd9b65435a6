package com.fm.kanya.util;

/** The book being listened to and who hears its play progress (duration, position in ms). */
public class ListenProgressHelper {
    public interface ProgressListener {
        void onProgress(int duration, int position);
    }

    private static final ListenProgressHelper INSTANCE = new ListenProgressHelper();
    private String bookId;
    private String cover;
    private ProgressListener progressListener;

    public static ListenProgressHelper getInstance() {
        return INSTANCE;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }
}
