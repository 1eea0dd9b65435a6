package com.pelsavo.novel.utils.adver.interfaces;

import com.pelsavo.novel.bean.adver.DrawAdBean;

import java.util.ArrayList;

/**
 * Result of loading the feed ads of a list slot.
 */
public interface FeedAdCallBack {
    void ad_show(int id_code, String errorMsg);

    void ad_click(int id_code, String errorMsg, int reward_type);

    void ad_click2(int id_code, String errorMsg, int position);

    void ad_err(int id_code, String errorMsg, String code, String msg);

    void loadView(ArrayList<DrawAdBean> ads, int id_code, String errorMsg);
}
