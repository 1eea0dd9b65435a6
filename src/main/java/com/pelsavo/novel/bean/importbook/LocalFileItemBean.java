package com.pelsavo.novel.bean.importbook;

/** A file or folder found by the import scan or the folder browser (type 1 file, 2 folder). */
public class LocalFileItemBean {
    public String path;
    public String name;
    public int type = 1;
    public long size;
    public long time;
    /** The pinyin initial the A–Z sort uses. */
    public String sortLetters;
    public boolean isselect;
    public boolean isaddShelf;

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public boolean isIsaddShelf() {
        return isaddShelf;
    }
}
