package com.fm.kanya.reader;

import java.io.File;

/** Result of loading one chapter's text into its file. */
public interface ChapterLoadCallback {
    void onSuccess(File file);

    void onError(String msg);
}
