package com.fm.kanya.callback;

import android.view.View;

/**
 * 广告视图Checker
 */
public interface AdViewChecker {
    /**
     * 是否可以展示
     */
    boolean canShow(View view);

    /**
     * 是否可以点击
     */
    boolean canClick(View view);
}
