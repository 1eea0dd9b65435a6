package com.fm.kanya.callback;

/** A dialog closed with the choice type. */
public interface DialogCallback {
    void call(int type);
}
