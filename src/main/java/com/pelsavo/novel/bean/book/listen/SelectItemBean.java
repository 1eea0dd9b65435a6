/*
 * Keeps a fixed name and a selected flag. setSelected changes only this row, so keeping a single
 * choice across rows is up to whoever owns the list.
 */
package com.pelsavo.novel.bean.book.listen;

/** One row of a choice list (voice, speed, timer). */
public class SelectItemBean {
    private String name;
    private boolean selected;

    public SelectItemBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
