package com.pelsavo.novel.bean.classify;

import java.io.Serializable;
import java.util.ArrayList;

/** A category type (a row of the type list): its name, rank url, categories, and whether it is chosen. */
public class ClassifyTypeBean implements Serializable {
    private String name;
    private String url;
    private boolean choose;
    private ArrayList<ClassifyListBean> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public ArrayList<ClassifyListBean> getList() {
        return list;
    }
}
