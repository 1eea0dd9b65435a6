/*
 * Holds the settings of one ad request, filled only through the nested Builder and read by the ad
 * SDK through getters. The Builder writes into a single instance that build hands back. Fields
 * never set keep Java's defaults: null position, zeros, and an empty data map.
 */
package com.renlemex.ad;

import java.util.HashMap;

/**
 * What the screen asks of one ad slot: its position, size, colours, show time and the data
 * passed on with each request and event.
 */
public class QqjAdConf {
    private String position;
    private int showTime;
    private int width;
    private int height;
    private int titleColor;
    private int bgColor;
    private int descColor;
    /**
     * Starts as an empty map, so getDataMap gives a map until a caller sets one.
     */
    private HashMap<String, String> dataMap = new HashMap<>();

    public String getPosition() {
        return position;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public static class Builder {
        /**
         * A single instance: build returns this same object each time, so setters called after
         * build change confs already handed out.
         */
        private final QqjAdConf conf = new QqjAdConf();

        public Builder setPosition(String position) {
            conf.position = position;
            return this;
        }

        public Builder setShowTime(int showTime) {
            conf.showTime = showTime;
            return this;
        }

        public Builder setAdSize(int width, int height) {
            conf.width = width;
            conf.height = height;
            return this;
        }

        public Builder setColor(int titleColor, int bgColor, int descColor) {
            conf.titleColor = titleColor;
            conf.bgColor = bgColor;
            conf.descColor = descColor;
            return this;
        }

        public Builder setDataMap(HashMap<String, String> dataMap) {
            // null is ignored and the current map is kept; a given map is stored by reference, so
            // later changes to it show up in the conf.
            if (dataMap != null) {
                conf.dataMap = dataMap;
            }
            return this;
        }

        public QqjAdConf build() {
            // Nothing is checked here; a conf without a position reaches the SDK with a null
            // position.
            return conf;
        }
    }
}
