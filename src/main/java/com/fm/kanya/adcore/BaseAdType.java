package com.fm.kanya.adcore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fm.kanya.adcallback.AdCallback;

import java.lang.ref.WeakReference;

/**
 * Holds the activity, the listener and the provider's load listener of one ad type.
 */
public abstract class BaseAdType<T extends AdCallback> implements AdType<T> {
    public WeakReference<Activity> activityRef;
    public Context context;
    public AdProvider.AdLoadListener adLoadListener;
    public AdCallback callback;
    /** Where a splash type puts its ad view; the SDK sets it for splash slots. */
    public ViewGroup container;

    public BaseAdType(Activity activity, AdProvider.AdLoadListener adLoadListener) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void setCallback(T callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        this.callback = null;
        this.activityRef.clear();
    }
}
