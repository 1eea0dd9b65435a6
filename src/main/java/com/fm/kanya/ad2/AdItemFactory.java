package com.fm.kanya.ad2;

import com.renlemex.api.InnerAdContentApi;

/**
 * AdItem 转换工厂，通过 {@link AdItem.AdItemBuilder} 组装广告条目。
 */
public class AdItemFactory {
    /**
     * 将 {@link InnerAdContentApi.SmAdInfoBean} 转换成 {@link AdItem}。
     *
     * @param adInfo 接口返回的广告信息
     * @return 解析后的广告条目
     */
    public static AdItem buildAdItem(InnerAdContentApi.SmAdInfoBean adInfo) {
        AdItem item = new AdItem.AdItemBuilder()
                .withJump(AdItem.TYPE_AD, adInfo.jump_type, adInfo.app_name, adInfo.packageName, adInfo.jump_url)
                .withAd(adInfo.adId, adInfo.advertiserId, adInfo.planId, adInfo.contentId)
                .build();
        return item;
    }
}
