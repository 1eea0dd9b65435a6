package com.fm.kanya.record;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory store of tracked urls, pending urls, sequence numbers and events. The getters hand out
 * copies, so a change is kept only when it is written back with the setter.
 */
public class TrackingStore {
    private final List<String> records = new ArrayList<>();
    private List<String> pendingUrls = new ArrayList<>();
    private List<String> sequences = new ArrayList<>();
    private List<TrackingEvent> events = new ArrayList<>();

    public synchronized void record(String value) {
        records.add(value);
    }

    public synchronized List<String> getPendingUrls() {
        return new ArrayList<>(pendingUrls);
    }

    public synchronized void setPendingUrls(List<String> pendingUrls) {
        this.pendingUrls = new ArrayList<>(pendingUrls);
    }

    public synchronized List<String> getSequences() {
        return new ArrayList<>(sequences);
    }

    public synchronized void setSequences(List<String> sequences) {
        this.sequences = new ArrayList<>(sequences);
    }

    public synchronized List<TrackingEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void setEvents(List<TrackingEvent> events) {
        this.events = new ArrayList<>(events);
    }
}
