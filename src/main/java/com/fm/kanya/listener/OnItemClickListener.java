package com.fm.kanya.listener;

/** A list row was clicked. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
