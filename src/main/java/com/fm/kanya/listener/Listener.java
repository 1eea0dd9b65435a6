package com.fm.kanya.listener;

/**
 * Marker of the SDK's callback types.
 */
public interface Listener {
}
