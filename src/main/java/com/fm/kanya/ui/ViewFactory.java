package com.fm.kanya.ui;

import android.content.Context;
import android.view.View;

/**
 * An app's own auth page: makes the page's view.
 */
public interface ViewFactory {
    View createView(Context context);
}
