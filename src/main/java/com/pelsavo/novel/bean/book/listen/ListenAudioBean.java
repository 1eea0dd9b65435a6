/*
 * Carries one chapter's audio record. It can be filled either through the empty constructor and
 * setters or through the all-fields constructor. Every field has a plain getter and setter, and no
 * setter checks or derives anything, so values such as downstate or downPross are stored exactly
 * as passed.
 */
package com.pelsavo.novel.bean.book.listen;

/**
 * A chapter's audio (audio/getBookAudio; LISTEN_AUDIO_BEAN): _id = bookId + chapter_num + timbre id;
 * status 1 = ready on the server; downstate 0 none, 1 downloaded, 2 downloading; downPross in %.
 */
public class ListenAudioBean {
    private String _id;
    private String title;
    private String bookId;
    private String timbre_id;
    private int chapter_num;
    private String audio_url;
    /**
     * Size is kept as text rather than a number, so callers show it as given instead of computing
     * with it.
     */
    private String size;
    private long longtime;
    private int downstate;
    private int downPross;
    private int status;

    public ListenAudioBean() {
    }

    /**
     * The arguments are positional, and several neighbours share a type: downstate, downPross and
     * status are three ints in a row. Swapping any two of them still compiles and silently stores
     * the wrong meaning.
     */
    public ListenAudioBean(String _id, String title, String bookId, String timbre_id, int chapter_num, String audio_url, String size, long longtime, int downstate, int downPross, int status) {
        this._id = _id;
        this.title = title;
        this.bookId = bookId;
        this.timbre_id = timbre_id;
        this.chapter_num = chapter_num;
        this.audio_url = audio_url;
        this.size = size;
        this.longtime = longtime;
        this.downstate = downstate;
        this.downPross = downPross;
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTimbre_id() {
        return timbre_id;
    }

    public void setTimbre_id(String timbre_id) {
        this.timbre_id = timbre_id;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getLongtime() {
        return longtime;
    }

    public void setLongtime(long longtime) {
        this.longtime = longtime;
    }

    public int getDownstate() {
        return downstate;
    }

    /**
     * There is no check against the 0, 1 and 2 states described above, so any int is accepted.
     */
    public void setDownstate(int downstate) {
        this.downstate = downstate;
    }

    public int getDownPross() {
        return downPross;
    }

    /**
     * This is not clamped to 0-100. DownProgressView turns a percent into degrees by multiplying
     * by 3.6, so 50 becomes a half ring.
     */
    public void setDownPross(int downPross) {
        this.downPross = downPross;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
