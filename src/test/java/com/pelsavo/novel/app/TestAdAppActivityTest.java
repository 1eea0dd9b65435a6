/*
 * Drives the ad test screen against the local server. The ad SDK is first initialised with the
 * loaded ad config. Then buttons are clicked with the edit field set, and the test checks which
 * container gains one ad view, or which activity is started.
 */
package com.pelsavo.novel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.fm.kanya.ad.AdInitListener;
import com.fm.kanya.util.AdConfigLoader;
import com.pelsavo.novel.R;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TestAdAppActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void eachButtonShowsItsAdType() throws Exception {
        QqjAdSdk.init("test", AdConfigLoader.getAdConfig(rule.context), rule.context, new AdInitListener() {
            public void onSuccess() {}
            public void onError(int code, String msg) {}
        });
        // The screen is built only after the config from the server marks ad "5" open, so the
        // clicks below do not run ahead of the SDK's setup.
        LocalServerRule.await(() -> AdConfigLoader.isAdOpen(rule.context, "5"));
        TestAdAppActivity screen = Robolectric.buildActivity(TestAdAppActivity.class).setup().get();

        screen.ed.setText("1");
        screen.findViewById(R.id.test_ad_btn6).performClick();
        LocalServerRule.await(() -> screen.frameLayout.getChildCount() == 1);

        // With "14", the ad goes into frameLayout2, and the view put into frameLayout by the first
        // click is gone.
        screen.ed.setText("14");
        screen.findViewById(R.id.test_ad_btn6).performClick();
        LocalServerRule.await(() -> screen.frameLayout2.getChildCount() == 1);
        assertEquals(0, screen.frameLayout.getChildCount());

        screen.findViewById(R.id.test_ad_btn9).performClick();
        LocalServerRule.await(() -> screen.frameLayout.getChildCount() == 1);

        // btn7 adds no ad; it starts the splash screen, read from the shadow's queue of started
        // activities.
        screen.findViewById(R.id.test_ad_btn7).performClick();
        assertEquals(com.pelsavo.novel.ui.splash.SplashActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
