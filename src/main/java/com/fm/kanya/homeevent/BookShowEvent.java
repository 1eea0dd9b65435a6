package com.fm.kanya.homeevent;

/** The home book lists are on screen: report what they show. */
public class BookShowEvent {
}
