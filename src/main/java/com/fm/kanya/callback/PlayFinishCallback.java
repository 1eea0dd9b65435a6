package com.fm.kanya.callback;

/**
 * Taps on the end-of-playback ad card.
 */
public interface PlayFinishCallback {
    void close();

    void click();

    void rePlay();
}
