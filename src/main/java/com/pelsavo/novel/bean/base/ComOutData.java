package com.pelsavo.novel.bean.base;

import java.util.List;

/**
 * A paged data object {list, opt}: the list, and for category lists the filter options.
 */
public class ComOutData<T extends List> {
    private T list;
    private Object opt;

    public T getList() {
        return list;
    }

    public Object getOpt() {
        return opt;
    }
}
