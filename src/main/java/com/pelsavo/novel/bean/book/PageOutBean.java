package com.pelsavo.novel.bean.book;

import java.util.ArrayList;
import java.util.List;

/** One page of a book's chapter directory; is_last_page 1 on the last page. */
public class PageOutBean {
    private List<BookChapterBean> list;
    private int is_last_page;

    public List<BookChapterBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }
}
