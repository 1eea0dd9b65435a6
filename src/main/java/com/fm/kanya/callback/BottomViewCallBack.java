package com.fm.kanya.callback;

/** A button of a bottom bar was pressed (type says which). */
public interface BottomViewCallBack {
    void call(int type);
}
