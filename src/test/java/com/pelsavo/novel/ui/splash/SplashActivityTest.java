/*
 * Drives the splash screen from its agreement dialog. Accepting must create a guest on the local
 * server and open MainActivity, even when ad initialisation answers an error. Declining walks
 * through the privacy dialog, then back to the agreement or out of the app. A later start is
 * prepared by storing a uid and "first" = 2, running AppInitializer and saving an init answer with
 * adStartT 1. The splash must then show an uncovered ad in splash_container and open main only
 * when the ad's close mark is clicked. The helpers find buttons by their text and the topmost view
 * at a screen point.
 */
package com.pelsavo.novel.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fm.kanya.dialog.AgreementDialog;
import com.fm.kanya.dialog.PrivacyDialog;
import com.fm.kanya.init2.AppInitializer;
import com.fm.kanya.util.AdConfigLoader;
import com.pelsavo.novel.R;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.api.AppInitApi;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.LocalServerRule;
import com.renlemex.common.utils.AppReadFiled;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.ad.PlaceholderAd;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Before
    public void grantPermissions() {
        // The permission is granted before each test, so it is already held when the splash screen
        // starts.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static void tap(Dialog dialog, String text) {
        // Dialog buttons are found by their text under the dialog's content view rather than by
        // id.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        findButton(root, text).performClick();
    }

    static View findButton(ViewGroup group, String text) {
        // Depth-first search in child order: the first Button whose text equals the given text is
        // returned, and null when none matches, in which case tap's performClick throws a
        // NullPointerException.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
            if (v instanceof ViewGroup) {
                View found = findButton((ViewGroup) v, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The deepest visible view drawn on top at the screen point (x, y). */
    static View topAt(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            // Children are walked from last to first because later children are drawn over earlier
            // ones; the first visible child whose screen rectangle holds the point is descended
            // into, and a view with no such child is the result.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View c = ((ViewGroup) v).getChildAt(i);
                int[] at = new int[2];
                c.getLocationOnScreen(at);
                // The rectangle is half-open: a point at at[0] + width or at[1] + height lies
                // outside the child.
                if (c.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + c.getWidth() && y < at[1] + c.getHeight()) {
                    return topAt(c, x, y);
                }
            }
        }
        return v;
    }

    @Test
    public void acceptingMakesAGuestAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog(), "同意");
        LocalServerRule.await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);

        String uid = UserInfoHelper.getInstance().getUid(rule.context);
        // The uid stored on the device must be one the server actually made.
        assertNotNull(rule.server.state.users.get(uid));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("com.pelsavo.novel.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Accepting stores "first" as 2, the same value laterStartWithTheAdShown stores to mark a
        // start after the first.
        assertEquals(2, AppReadFiled.getInstance().getInt(rule.context, "first"));
        com.pelsavo.novel.MainActivity main = Robolectric.buildActivity(com.pelsavo.novel.MainActivity.class, next).setup().get();
        // Main must open on its first page.
        assertEquals(0, main.vp.getCurrentItem());
    }

    @Test
    public void aFailedAdStartOnTheFirstStartStillOpensMain() throws Exception {
        rule.server.state.data.remove("ad"); // ad/init answers an error
        // Even with ad initialisation failing, accepting must still lead to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog(), "同意");
        LocalServerRule.await(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("com.pelsavo.novel.MainActivity", Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningShowsWhyAndBackToTheAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining the agreement must open a PrivacyDialog.
        tap(ShadowDialog.getLatestDialog(), "不同意");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);

        // 再看看 must bring the agreement dialog back and show it.
        tap(privacy, "再看看");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Declining again and choosing 退出应用 must finish the splash activity.
        tap(ShadowDialog.getLatestDialog(), "不同意");
        tap(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue(splash.isFinishing());
    }

    /** A later start: the splash with its ad shown, main not yet opened. */
    private SplashActivity laterStartWithTheAdShown() throws Exception {
        // A guest from an earlier start; MyApplication then runs the initializer (with the ad SDK).
        UserInfoHelper.getInstance().saveUid(rule.context, "100001");
        // Storing "first" as 2 marks a start after the first, as acceptingMakesAGuestAndOpensMain
        // shows it becomes 2 once the agreement is accepted.
        AppReadFiled.getInstance().saveInt(rule.context, "first", 2);
        new AppInitializer().init(rule.context, true);
        // Waits until the ad configuration loaded by the initializer reports position "0" as open.
        LocalServerRule.await(() -> AdConfigLoader.isAdOpen(rule.context, "0"));
        // the earlier start's app/load answer turned the splash ad on
        AppInitApi.Data init = new AppInitApi.Data();
        init.adStartT = 1;
        QqjInitInfoHelper.getInstance().saveInitInfo(rule.context, init);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        // A child with a width above zero means the ad has been laid out, not just added, and main
        // must not have been started yet.
        LocalServerRule.await(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        assertEquals(null, Shadows.shadowOf(splash).peekNextStartedActivity());
        return splash;
    }

    @Test
    public void laterStartShowsTheSplashAdAndOpensMainWhenItCloses() throws Exception {
        SplashActivity splash = laterStartWithTheAdShown();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        // nothing covers the ad
        View ad = container.getChildAt(0);
        int[] at = new int[2];
        ad.getLocationOnScreen(at);
        // The view hit at the ad's centre is found, then its parents are followed upward; reaching
        // the ad means the hit view is the ad or lies inside it, and running out of parents leaves
        // null, failing the assertion.
        View top = topAt(splash.getWindow().getDecorView(), at[0] + ad.getWidth() / 2, at[1] + ad.getHeight() / 2);
        while (top != null && top != ad) top = top.getParent() instanceof View ? (View) top.getParent() : null;
        assertEquals(ad, top);
        ((PlaceholderAd) container.getChildAt(0)).closeMark.performClick();
        // The start checked here follows the close mark's click, whereas no start was recorded
        // while the ad was showing.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals("com.pelsavo.novel.MainActivity", next.getComponent().getClassName());
    }
}
