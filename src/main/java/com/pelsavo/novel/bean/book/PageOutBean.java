package com.pelsavo.novel.bean.book;

import java.util.ArrayList;
import java.util.List;

/** One page of the chapter directory; is_last_page 1 on the last one. */
public class PageOutBean {
    public List<BookChapterBean> list = new ArrayList<>();
    public int is_last_page;

    public List<BookChapterBean> getList() {
        return list;
    }

    public int getIs_last_page() {
        return is_last_page;
    }
}
