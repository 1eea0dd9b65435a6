package com.fm.kanya.event;

/** The home channels are in place: the hot list may load its class types. */
public class HomeRefreshEvent {
}
