package com.pelsavo.novel.bean;

import com.pelsavo.novel.bean.book.AuthorBean;
import com.pelsavo.novel.bean.book.BookItemBean;

import java.util.ArrayList;

/** The author page's answer: the author and the author's books. */
public class AuthorOutBean {
    private AuthorBean info;
    private ArrayList<BookItemBean> list;

    public AuthorBean getInfo() {
        return info;
    }

    public ArrayList<BookItemBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
