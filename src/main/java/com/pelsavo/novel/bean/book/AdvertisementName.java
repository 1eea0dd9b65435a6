package com.pelsavo.novel.bean.book;

/**
 * The reader's in-read config for a book: seconds read so far today (in_read_time), the pages of a
 * chapter that carry a red envelope (red_bags, one-based), minutes without ads left (no_ad_time).
 */
public class AdvertisementName {
    public int in_read_time;
    public int[] red_bags;
    public int no_ad_time;
}
