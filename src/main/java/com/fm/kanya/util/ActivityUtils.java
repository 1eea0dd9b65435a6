package com.fm.kanya.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/** Activity state checks and view detaching. */
public class ActivityUtils {

    /** True when the context's activity is finishing or destroyed (a non-activity context: false). */
    public static boolean isFinishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && isDestroyed((Activity) context);
    }

    /** True when there is no activity or it is finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Takes the view out of its parent, so it can be added elsewhere. */
    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
