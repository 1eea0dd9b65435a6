package com.fm.kanya.model;

/**
 * An element of a list field that JsonSerializer writes as a nested object of its declared fields.
 */
public class ListItem {
}
