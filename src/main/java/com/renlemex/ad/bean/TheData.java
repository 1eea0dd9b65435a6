package com.renlemex.ad.bean;

/**
 * An event the ad SDK posts on the EventBus: its name and its JSON data.
 */
public class TheData {
    public String event;
    public String data;

    public TheData(String event, String data) {
        this.event = event;
        this.data = data;
    }
}
