package com.fm.kanya.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

/**
 * A page that runs inside a host activity: show(activity) hands it the activity and builds its
 * views in createView(); finish() closes the host; the host calls onDestroy() when it goes.
 */
public abstract class BasePageFragment {
    public Activity activity;
    public boolean autoFinish = true;

    public abstract void createView();

    public void show(Activity activity) {
        this.activity = activity;
        createView();
    }

    public Context getContext() {
        return activity;
    }

    /** The view of the activity whose id has the given resource name, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(String idName) {
        if (activity == null) {
            return null;
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : (T) activity.findViewById(id);
    }

    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void onDestroy() {
    }

    public void setOrientation(int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** The host's key events; true when the page handled the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
