package com.pelsavo.novel.bean.book;

/** A red envelope waiting in the chapter being read. */
public class ReadRedenvelopesBean {
    public String redbag_id;
    public String good_type;
    public String amount;
    public int read_time;
}
