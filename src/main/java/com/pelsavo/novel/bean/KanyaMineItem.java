package com.pelsavo.novel.bean;

/** One entry of the mine tab's menu grid: title, icon, and 1 when it shows a red dot. */
public class KanyaMineItem {
    public String name;
    public int resId;
    public int red;
}
