package com.pelsavo.novel.bean.base;

import com.pelsavo.novel.bean.classify.ClassifyOptBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged data object {list, opt}: the list, and for category lists the filter options.
 */
public class ComOutData<T extends List> {
    private T list;
    private ArrayList<ClassifyOptBean> opt;

    public T getList() {
        return list;
    }

    public ArrayList<ClassifyOptBean> getOpt() {
        return opt;
    }
}
