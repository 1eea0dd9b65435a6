/*
 * Adjusts an activity's status bar through window flags and decor-view system UI flags. Every
 * method returns silently for a null activity. setNormal and the two icon helpers go through
 * setStatusBarColor and setStatusBarMode. Each change ORs or masks bits on the current flags, so
 * unrelated bits set elsewhere survive.
 */
package com.fm.kanya.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colour, transparency and icon tone of an activity's window. */
public class StatusBarUtils {

    /** Content drawn under a transparent status bar. */
    public static void setStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar draws its own scrim over the chosen colour, so it is cleared.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the bar, and LAYOUT_STABLE keeps the
        // reported insets steady when the bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** A white status bar above the content, with dark icons. */
    public static void setNormal(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Clears only the two layout bits that setStatusBarTransparent set, so the content is laid
        // out below the bar again; other bits, such as the icon tone, are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        setStatusBarColor(activity, Color.WHITE);
        setDarkStatusBarIcons(activity);
    }

    /** dark: dark icons for a light bar; else light icons. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR means a light bar background and so dark icons; clearing
        // it gives light icons.
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkStatusBarIcons(Activity activity) {
        setStatusBarMode(activity, true);
    }

    public static void setLightStatusBarIcons(Activity activity) {
        setStatusBarMode(activity, false);
    }
}
