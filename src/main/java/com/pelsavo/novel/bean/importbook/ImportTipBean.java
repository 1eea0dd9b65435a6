package com.pelsavo.novel.bean.importbook;

/** The import page's tip (bookrack/importTip). */
public class ImportTipBean {
    public String title;
    public String content;
}
