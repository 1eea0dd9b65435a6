package com.pelsavo.novel.bean.user;

/** A red envelope the server gives (redbag/give, the new-user envelope). */
public class GiveCouponBean {
    public String id;
    public String title;
    public String money;
}
