/*
 * Most display values, even score and word count, are held as strings. Only the screen-state
 * fields have setters, so the other fields are never changed by code in this class.
 */
package com.pelsavo.novel.bean.book;

import java.util.ArrayList;

/**
 * One book in a server list (home, category, rank, recommendations). nodatatype 2 marks the
 * "no more data" row; isvisiable, showtag and maxlines are screen state (exposure reported, intro
 * expanded).
 */
public class BookItemBean {
    private String id;
    private String name;
    private String cover;
    private String intro;
    private ArrayList<String> tag;
    private String score;
    private String synthe_hot;
    private String words;
    private String status_text;
    private String mini_icon;
    private String is_last_open;
    /**
     * Zero by default, so only rows set to 2 through setNodatatype count as the no-more-data row.
     */
    private int nodatatype;
    private boolean isvisiable;
    private int showtag;
    /**
     * Starts at 3, so a new item shows a three-line intro until setMaxlines changes it.
     */
    private int maxlines = 3;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Returns null when no tags were set; unlike AuthorOutBean.getList, it does not replace null
     * with an empty list.
     */
    public ArrayList<String> getTag() {
        return tag;
    }

    public String getScore() {
        return score;
    }

    public String getSynthe_hot() {
        return synthe_hot;
    }

    public String getWords() {
        return words;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getMini_icon() {
        return mini_icon;
    }

    public String getIs_last_open() {
        return is_last_open;
    }

    public int getNodatatype() {
        return nodatatype;
    }

    public void setNodatatype(int nodatatype) {
        this.nodatatype = nodatatype;
    }

    public boolean isIsvisiable() {
        return isvisiable;
    }

    public void setIsvisiable(boolean isvisiable) {
        this.isvisiable = isvisiable;
    }

    public int getShowtag() {
        return showtag;
    }

    public void setShowtag(int showtag) {
        this.showtag = showtag;
    }

    public int getMaxlines() {
        return maxlines;
    }

    public void setMaxlines(int maxlines) {
        this.maxlines = maxlines;
    }
}
