package com.fm.kanya.booklist;

import android.content.Context;

import com.fm.kanya.R;
import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

/** A book set's other books side by side, in small rows; taps as BookListTopAdapter's. */
public class BookListHorizontalAdapter extends BookListTopAdapter {
    public BookListHorizontalAdapter(Context context, ArrayList<BookItemBean> list, String tab) {
        super(context, list, tab);
        layoutId = R.layout.book_new_item_layout;
    }
}
