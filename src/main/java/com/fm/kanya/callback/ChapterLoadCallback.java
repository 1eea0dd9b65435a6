package com.fm.kanya.callback;

import java.io.File;

/** Result of loading a batch of chapters into their files. */
public interface ChapterLoadCallback {
    void loadSuccess(File file);

    void loadFailed(String msg);
}
