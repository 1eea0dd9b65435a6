package com.pelsavo.novel.bean.user;

/** A coupon or red envelope given to the user. */
public class GiveCouponBean {
    public String title;
    public String amount;
    public String msg;
}
