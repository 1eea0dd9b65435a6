package com.fm.kanya.download;

/** A file download's progress: type 0 running (progress 0..1), 1 done (path), -1 failed. */
public interface DownloadCallback {
    void onResult(int type, float progress, String path);
}
