/*
 * Keeps a weak reference to the activity most recently created or resumed, so other code can reach
 * the screen in front without keeping it alive. A single tracker is built lazily and learns of
 * activities only through the lifecycle callbacks it receives.
 */
package com.fm.kanya.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front, on which the auth page opens.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;
    /**
     * Starts empty, so getTopActivity returns null until the first activity is created or resumed.
     */
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one: if A resumes, then B
        // resumes, then A is destroyed, the reference still points to B.
        if (top.get() == activity) {
            top.clear();
        }
    }
}
