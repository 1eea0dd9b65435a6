package com.fm.kanya.adapter;

import android.app.Activity;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

/** The set's next books (新书) in a grid; rows as TodayBookAdapter's. */
public class NewBookAdapter extends TodayBookAdapter {
    public NewBookAdapter(Activity activity, LayoutHelper helper, int layoutId, ArrayList<BookItemBean> list, int viewType, String tab) {
        super(activity, helper, layoutId, list, viewType, tab);
    }
}
