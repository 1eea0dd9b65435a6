/*
 * Holds one named group of chapters for the audio download list: the chapters' ListenAudioBean
 * entries, a display size and a total length given at construction, and a download state that
 * callers update with setDownstate. The list reference is stored and returned as given.
 */
package com.pelsavo.novel.bean.book.listen;

import java.util.List;

/** A group of chapters in the audio download list, with its chapters' audio. */
public class DownListChatperBean {
    private String name;
    private List<ListenAudioBean> listenAudioBeans;
    /**
     * Starts at 0 because the constructor does not set it, and only setDownstate changes it.
     */
    private int downstate;
    private int downPross;
    private String size;
    private long longtime;

    public DownListChatperBean(String name, List<ListenAudioBean> listenAudioBeans, String size, long longtime) {
        this.name = name;
        this.listenAudioBeans = listenAudioBeans;
        this.size = size;
        this.longtime = longtime;
    }

    public String getName() {
        return name;
    }

    public List<ListenAudioBean> getListenAudioBeans() {
        return listenAudioBeans;
    }

    public int getDownstate() {
        return downstate;
    }

    public void setDownstate(int downstate) {
        this.downstate = downstate;
    }

    public int getDownPross() {
        return downPross;
    }

    public String getSize() {
        return size;
    }

    public long getLongtime() {
        return longtime;
    }
}
