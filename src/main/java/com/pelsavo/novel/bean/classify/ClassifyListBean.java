package com.pelsavo.novel.bean.classify;

import java.io.Serializable;

/** One category cover: its tag (category name), cover, background image and badge text. */
public class ClassifyListBean implements Serializable {
    private String cover;
    private String tag;
    private String bg_img;
    private String miniIcon;

    public String getCover() {
        return cover;
    }

    public String getTag() {
        return tag;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getMiniIcon() {
        return miniIcon;
    }
}
