/*
 * Declares one callback that reports reward completion and ad click together as two flags.
 */
package com.fm.kanya.callback;

public interface AdStateListener {
    void onStateChanged(boolean isRewardCompleted, boolean adClicked);
}
