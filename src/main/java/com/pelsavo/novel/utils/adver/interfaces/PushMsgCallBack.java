package com.pelsavo.novel.utils.adver.interfaces;

/**
 * Told which tab a push message opens.
 */
public interface PushMsgCallBack {
    void callOpenTag(int tag);
}
