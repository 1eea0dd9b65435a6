package com.fm.kanya.callback;

/** A list row reports an action: state, position (or count) and its text. */
public interface ItemClickListener {
    void call(int state, int position, String data);
}
