package com.fm.kanya.event;

/** Clear the selected files of the import lists. */
public class ClearSelectionEvent {
}
