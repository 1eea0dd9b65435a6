package com.fm.kanya.reward;

/**
 * Told when the coins of a task were granted.
 */
public interface RewardGoldCallback {
    void success();
}
