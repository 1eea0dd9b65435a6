/*
 * Robolectric tests of KanyaClassifyFragment, whose channel tabs drive a pager, and of
 * KanyaClassifyItemFragment, which lists books under a chosen filter. Each test hosts the fragment
 * in a bare FragmentActivity, advances the paused main looper so delayed work runs, then polls
 * with LocalServerRule.await. The retry test stops the server to bring up the error view, restarts
 * it on the same port and clicks the error view to load again. click searches a view tree depth
 * first for a TextView with given text and clicks it.
 */
package com.pelsavo.novel.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KanyaClassifyFragmentTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private static FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void tabListsTheServersChannels() throws Exception {
        final KanyaClassifyFragment fragment = new KanyaClassifyFragment();
        host(fragment);
        // In Robolectric's paused looper the main-thread clock does not move by itself; idleFor
        // runs tasks posted with delays up to 1.6 s before the test starts polling.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Two pages are expected because the local server serves two channels, whose titles are
        // checked next.
        LocalServerRule.await(() -> fragment.fragments.size() == 2);
        assertEquals(Arrays.asList("男生", "女生"), fragment.titles);
        // both tabs fit on the strip, and tapping 女生 turns the pager to it
        RecyclerView strip = fragment.mTabLayout_1.recyclerView1;
        // Runs pending layout so the tab strip's children have been measured before their
        // positions are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, strip.getChildCount());
        // The second tab's right edge within the strip's width means both tabs are visible without
        // scrolling.
        assertTrue(strip.getChildAt(1).getRight() <= strip.getWidth());
        strip.getChildAt(1).performClick();
        // The pager's current item is read right after the click, so switching must happen
        // synchronously on the click.
        assertEquals(1, fragment.vp.getCurrentItem());
    }

    @Test
    public void aGoodRetryTakesTheErrorAwayAndShowsTheTabs() throws Exception {
        // The port is kept so the restarted server listens where the fragment already sends its
        // requests.
        int port = rule.server.getPort();
        rule.server.stop();
        final KanyaClassifyFragment fragment = new KanyaClassifyFragment();
        host(fragment);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        LocalServerRule.await(() -> fragment.errorView.getVisibility() == View.VISIBLE);
        // Restarting before the click makes the retry reach a live server; clicking first would
        // fail again.
        rule.server.restart(port);
        fragment.errorView.performClick();
        LocalServerRule.await(() -> fragment.fragments.size() == 2);
        // After a successful retry the error view must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, fragment.errorView.getVisibility());
    }

    @Test
    public void choosingAFilterShowsOnlyMatchingBooks() throws Exception {
        final KanyaClassifyItemFragment fragment = KanyaClassifyItemFragment.newInstance("0", "男生", 2);
        host(fragment);
        LocalServerRule.await(() -> fragment.books.size() > 0);
        // The unfiltered count is kept; a change in size signals that the filtered result replaced
        // the list, so if the filter happened to return the same number of books this wait would
        // time out.
        final int all = fragment.books.size();
        click(fragment.classTypeView, "完结");
        LocalServerRule.await(() -> fragment.books.size() != all);
        assertTrue(fragment.books.size() > 0);
        // Every book left after filtering must have the status text 完结.
        for (BookItemBean book : fragment.books) {
            assertEquals("完结", book.getStatus_text());
        }
    }

    /** Clicks the view under root showing the text. */
    static boolean click(View root, String text) {
        // performClick returns true only when a click listener ran, so a matching TextView without
        // a listener returns false and the search goes on to later views.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // Children are searched in order and the search stops at the first subtree whose click
        // returned true.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
