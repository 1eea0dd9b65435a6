/*
 * Combines the ad load-success and load-failure callbacks into one listener type.
 */
package com.fm.kanya.callback;

public interface AdCallbacks extends AdLoadListener, AdFailListener {

}
