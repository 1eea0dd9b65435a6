/*
 * Wraps a lazily created static TrackingStore with helpers that append URLs, sequences and timed
 * events to its lists. Each helper catches any Throwable, so callers never see a failure.
 * recordEvent may first record a sequence value read from the URL, then stores the event.
 */
package com.fm.kanya.tracking;

import android.net.Uri;

import com.fm.kanya.url.UrlUtils;
import com.fm.kanya.log.Logger;
import com.fm.kanya.record.TrackingEvent;
import com.fm.kanya.record.TrackingStore;

import java.util.List;

public class TrackingManager {
    public static TrackingStore manager;

    public static void init() {
        manager = new TrackingStore();
    }

    /**
     * Creates the store on first use, so callers need not call init; calling init later replaces
     * any existing store.
     */
    public static TrackingStore getManager() {
        if (manager == null) {
            init();
        }
        return manager;
    }

    public static void recordUrl(String urlToRecord) {
        try {
            TrackingStore store = getManager();
            store.record(urlToRecord);
        } catch (Throwable e) {
        }
    }

    /**
     * The list is fetched, appended to and written back with the setter rather than being assumed
     * live.
     */
    public static void addPendingUrl(String urlToRecord) {
        try {
            TrackingStore store = getManager();
            List<String> urls = store.getPendingUrls();
            urls.add(urlToRecord);
            store.setPendingUrls(urls);
        } catch (Throwable e) {
        }
    }

    public static void addSequence(String sequence) {
        try {
            TrackingStore store = getManager();
            List<String> array = store.getSequences();
            array.add(sequence);
            store.setSequences(array);
        } catch (Throwable e) {
        }
    }

    public static void recordEvent(String url, long timestamp) {
        try {
            // The sequence step runs only when both checks pass, and the event below is stored
            // either way.
            if (Logger.checkText(url) && Logger.checkList(getManager().getEvents())) {
                Uri parsedUrl = Uri.parse(url);
                String sequenceNumber = parsedUrl.getQueryParameter("sequenceNumber");
                String ret_url = parsedUrl.getQueryParameter("ret_url");
                // the sequence of a redirect comes from its target url
                if (Logger.checkText(ret_url).booleanValue()) {
                    ret_url = UrlUtils.decode(ret_url);
                    sequenceNumber = Uri.parse(ret_url).getQueryParameter("seq");
                }
                // When neither parameter is present, null is passed to record.
                manager.record(sequenceNumber);
            }
            TrackingStore store = getManager();
            List<TrackingEvent> eventArray = store.getEvents();
            TrackingEvent event = new TrackingEvent();
            event.setUrl(url);
            event.setTimestamp(timestamp);
            eventArray.add(event);
            store.setEvents(eventArray);
        } catch (Throwable e) {
        }
    }

}
