package com.pelsavo.novel.bean.classify;

import java.util.ArrayList;

/** One filter group of a category book list: the request key and its choices (shown name, sent val). */
public class ClassifyOptBean {
    private String key;
    private ArrayList<Item> list = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public ArrayList<Item> getList() {
        return list;
    }

    public static class Item {
        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }
}
