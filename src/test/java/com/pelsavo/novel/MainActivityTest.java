/*
 * Drives MainActivity under Robolectric against a local server rule. One test taps each bottom tab
 * by its label and checks both the pager position and the shown fragment. The other delivers an
 * intent with an open_tag extra to an already running activity and checks that the matching tab
 * comes up. Both tests find the shown fragment with the same helper.
 */
package com.pelsavo.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fm.kanya.mine.MineFragment;
import com.pelsavo.novel.ui.classify.KanyaClassifyFragment;
import com.pelsavo.novel.ui.home.KanYaHomeFragment;
import com.pelsavo.novel.ui.shelf.KanyaShelfFragment;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * Returns the first fragment in the manager's list that is both resumed and visible, or null
     * if none is. The tests take that fragment to be the current tab's page.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Searches the whole tree depth first and clicks every TextView whose text equals the label.
     * It keeps searching after a match, so a repeated label is clicked more than once.
     */
    static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) v.performClick();
            if (v instanceof ViewGroup) click((ViewGroup) v, text);
        }
    }

    @Test
    public void tappingATabShowsThatTabsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms of idle time, the first tab (index 0) is the one shown.
        assertTrue(shown(main) instanceof KanYaHomeFragment);

        Class<?>[] tabs = {KanYaHomeFragment.class, KanyaShelfFragment.class, KanyaClassifyFragment.class, MineFragment.class};
        String[] names = {"首页", "书架", "分类", "我的"};
        // The loop goes from the last tab to the first, so every tap changes the page. Starting at
        // 0, the first tap moves to 3, and the last tap returns to 0 from 1.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.tabLayout, names[i]);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(i, main.vp.getCurrentItem());
            assertTrue(tabs[i].isInstance(shown(main)));
        }
    }

    @Test
    public void aPushWhileRunningOpensItsTabOnResume() throws Exception {
        // the system hands a push to the running screen's onNewIntent only as its launch mode says
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, rule.context.getPackageManager()
                .getActivityInfo(new ComponentName(rule.context, MainActivity.class), 0).launchMode);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Pausing, delivering the intent, then resuming is how a new intent reaches an activity
        // that is in front.
        controller.pause();
        controller.newIntent(new Intent(rule.context, MainActivity.class).putExtra("open_tag", 3));
        controller.resume();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The open_tag value 3 selects the fourth tab, whose page is MineFragment.
        assertEquals(3, controller.get().vp.getCurrentItem());
        assertTrue(shown(controller.get()) instanceof MineFragment);
    }
}
