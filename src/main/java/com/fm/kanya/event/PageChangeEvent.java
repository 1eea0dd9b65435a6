package com.fm.kanya.event;

/** The reader's page mode changed. */
public class PageChangeEvent {
}
