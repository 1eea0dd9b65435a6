package com.pelsavo.novel.utils.listen;

/** What the listen screen hears from PlayService. */
public interface OnPlayerEventListener {
    void onPlayerStart();

    void onPlayerPause();

    void onUpdateProgress(int progress);

    void onChange(int chapterIndex);
}
