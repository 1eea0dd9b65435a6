/*
 * Keeps one lazily created, process-wide string list. getItems returns the live list itself, so
 * callers add and remove entries directly on the shared instance.
 */
package com.fm.kanya.ad2;

import java.util.ArrayList;

/**
 * 保存一组字符串记录的单例。
 */
public class AdHistory {

    public static AdHistory instance;
    public ArrayList<String> items;

    public AdHistory() {
        items = new ArrayList<String>();
    }

    /**
     * 获取实例。
     *
     * @return AdHistory 单例
     */
    public static AdHistory getInstance() {
        if (instance == null) {
            instance = new AdHistory();
        }
        return instance;
    }

    /**
     * 返回保存的记录列表。
     *
     * @return 记录列表
     */
    public ArrayList<String> getItems() {
        return items;
    }
}
