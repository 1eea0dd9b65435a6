package com.fm.kanya.ad2;

/**
 * 广告数据实体类，封装广告跳转、归因等字段。
 */
public class AdItem {

    /** 应用中心类型 */
    public static int TYPE_APP_CENTER = 1;
    /** 普通广告类型 */
    public static int TYPE_AD = 2;

    // ---------------------------- 字段定义 ----------------------------

    public String appName;
    public String packageName;
    public String jumpUrl;
    public String jumpType;
    public int type;

    // ---------------------------- 普通广告字段 ----------------------------

    public String adId;  //广告位id
    public String advertiserId;//广告主id
    public String planId;//广告计划id
    public String contentId;//内容id

    /**
     * 手动设置广告类型，通常由 Builder 传入。
     *
     * @param type {@link #TYPE_APP_CENTER} 或 {@link #TYPE_AD}
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param appName 广告应用名称
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * @param jumpUrl 跳转落地页
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * @param jumpType 跳转类型
     */
    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * @param packageName 广告包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param adId 广告位 ID
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * @param advertiserId 广告主 ID
     */
    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    /**
     * @param planId 广告计划 ID
     */
    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * @param contentId 广告内容 ID
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return 广告计划 ID
     */
    public String getPlanId() {
        return planId;
    }

    /**
     * 获取广告类型。
     *
     * @return 当前类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取跳转类型。
     *
     * @return jump_type
     */
    public String getJumpType() {
        return jumpType;
    }

    /**
     * 获取广告包名。
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取广告落地页。
     *
     * @return jump_url
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * 获取广告位 ID。
     *
     * @return adId
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取广告主 ID。
     *
     * @return advertiserId
     */
    public String getAdvertiserId() {
        return advertiserId;
    }

    /**
     * 获取广告应用名称。
     *
     * @return app_name
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 获取广告内容 ID。
     *
     * @return contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * AdItem 构建器，支持链式调用。
     */
    public static class AdItemBuilder {
        public AdItem item;

        public AdItemBuilder() {
            item = new AdItem();
        }

        /**
         * 设置跳转和基础信息。
         *
         * @param type         广告类型
         * @param jumpType     跳转类型
         * @param appName      应用名称
         * @param packageName  包名
         * @param jumpUrl      落地页
         * @return 当前构建器
         */
        public AdItemBuilder withJump(int type, String jumpType, String appName, String packageName, String jumpUrl) {
            item.setType(type);
            item.setJumpType(jumpType);
            item.setAppName(appName);
            item.setPackageName(packageName);
            item.setJumpUrl(jumpUrl);
            return this;
        }

        /**
         * 设置广告归因信息。
         *
         * @param adId          广告位 ID
         * @param advertiserId  广告主 ID
         * @param planId        广告计划 ID
         * @param contentId     广告内容 ID
         * @return 当前构建器
         */
        public AdItemBuilder withAd(String adId, String advertiserId, String planId, String contentId) {
            item.setAdId(adId);
            item.setAdvertiserId(advertiserId);
            item.setPlanId(planId);
            item.setContentId(contentId);
            return this;
        }

        /**
         * @return 构建完成的 AdItem
         */
        public AdItem build() {
            return item;
        }
    }
}
