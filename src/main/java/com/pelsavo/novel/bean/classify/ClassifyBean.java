package com.pelsavo.novel.bean.classify;

import com.pelsavo.novel.bean.home.HomeChannelBean;

import java.util.ArrayList;

/** Category page data: the channel tabs and, per type, the category covers. */
public class ClassifyBean {
    private ArrayList<HomeChannelBean> tab = new ArrayList<>();
    private ArrayList<ClassifyTypeBean> type = new ArrayList<>();

    public ArrayList<HomeChannelBean> getTab() {
        return tab;
    }

    public ArrayList<ClassifyTypeBean> getType() {
        return type;
    }
}
