package com.fm.kanya.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ActivityUtils {

    /** True when context is an activity that is finishing or destroyed (it can host no window). */
    public static boolean isFinishing(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || isDestroyed((Activity) context));
    }

    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Takes the view out of its parent, so it can be added elsewhere. */
    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
