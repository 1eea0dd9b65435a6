package com.fm.kanya.home;

/** The home channel of the given index was shown. */
public class HomeExposeEvent {
    public int index;

    public HomeExposeEvent(int index) {
        this.index = index;
    }
}
