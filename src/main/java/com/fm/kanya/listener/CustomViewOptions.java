/*
 * Collects extra views for the auth page: the caller's configure adds them to a builder by chained
 * addView calls, and a wrapper then takes a snapshot of that list.
 */
package com.fm.kanya.listener;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra views for the auth page, set through a builder.
 */
public interface CustomViewOptions {

    void configure(CustomViewBuilder builder);

    class CustomViewBuilder {
        final List<View> views = new ArrayList<>();

        public CustomViewBuilder addView(View view) {
            views.add(view);
            return this;
        }
    }

    class CustomViewWrapper {
        public final List<View> views;

        public CustomViewWrapper(CustomViewBuilder builder) {
            // Copies the list, so views added to the builder later do not reach this wrapper.
            views = new ArrayList<>(builder.views);
        }
    }
}
