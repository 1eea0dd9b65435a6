package com.fm.kanya.adcore;

import com.renlemex.ad.QqjAdConf;
import com.renlemex.ad.QqjAdItem;

/**
 * One ad format of one platform: loads the slot's ad and reports to its listener.
 */
public interface AdType<T> {
    void setCallback(T callback);

    boolean requestAd(QqjAdItem adItem, QqjAdConf adConf);

    void destroy();
}
