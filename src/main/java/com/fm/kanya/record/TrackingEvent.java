package com.fm.kanya.record;

/**
 * One tracked url and the time it was seen.
 */
public class TrackingEvent {
    private String url;
    private long timestamp;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
