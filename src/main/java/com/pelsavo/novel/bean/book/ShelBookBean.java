/*
 * Describes every kind of shelf cell with the same flat fields, so fields that do not apply to a
 * cell's show_type are left null or zero. A loaded ad view rides along in drawAdBean.
 */
package com.pelsavo.novel.bean.book;

import com.pelsavo.novel.bean.adver.DrawAdBean;

/** One cell of the shelf grid (bookrack/list): show_type 1 = the user's book, 2 = an ad slot (reward_type and
 * task_id: coins for a click), 3 = a recommended book, 4 = the add-books cell after the books. Two cells are
 * equal when type and book id are. */
public class ShelBookBean {
    private String id;
    private String name;
    private String cover;
    private int show_type;
    private int msgcount;
    private boolean isvisiable;
    private int reward_type;
    private String task_id;
    private String adtitle;
    private int adtype;
    /**
     * Transient, so Java serialization leaves the ad and its View out.
     */
    private transient DrawAdBean drawAdBean;

    public ShelBookBean() {
    }

    /**
     * Sets only show_type. The id stays null, so by equals this cell is not equal even to another
     * cell built the same way.
     */
    public ShelBookBean(int show_type) {
        this.show_type = show_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(int msgcount) {
        this.msgcount = msgcount;
    }

    public boolean isIsvisiable() {
        return isvisiable;
    }

    public void setIsvisiable(boolean isvisiable) {
        this.isvisiable = isvisiable;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public DrawAdBean getDrawAdBean() {
        return drawAdBean;
    }

    public void setDrawAdBean(DrawAdBean drawAdBean) {
        this.drawAdBean = drawAdBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShelBookBean)) return false;
        ShelBookBean other = (ShelBookBean) o;
        // A null id is never equal to anything but the same object. Two cells built with
        // ShelBookBean(4) compare unequal, while two type-1 cells with id "12" compare equal
        // whatever their names.
        return show_type == other.show_type && id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal cells share type and non-null id, so they hash alike. A null id
        // adds 0, leaving show_type alone, e.g. 4 for a cell built with ShelBookBean(4).
        return (id == null ? 0 : id.hashCode()) * 31 + show_type;
    }
}
