/*
 * Builds a LoadingView in a plain activity and checks that its layout is inflated, that its
 * animation view has a composition with a positive duration, and that startAnimation and
 * stopAnimation switch isAnimating on and off.
 */
package com.renlemex.common.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void loadsTheAssetAnimationAndPlaysAndStopsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity);
        // Set as the activity's content so the view is attached to a window before its animation
        // is checked.
        activity.setContentView(view);

        assertNotNull(view.loadLayout);
        assertNotNull(view.animationView.getComposition());
        assertTrue(view.animationView.getDuration() > 0);

        view.startAnimation();
        assertTrue(view.animationView.isAnimating());
        view.stopAnimation();
        assertFalse(view.animationView.isAnimating());
    }
}
