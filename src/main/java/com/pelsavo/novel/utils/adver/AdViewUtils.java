package com.pelsavo.novel.utils.adver;

import android.view.View;
import android.view.ViewGroup;

/**
 * Helpers for placing ad views.
 */
public class AdViewUtils {
    /**
     * Takes the ad view out of the parent it was left in, so it can be added elsewhere.
     */
    public static void removeAllViews(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
