/*
 * Robolectric test that hosts HomeOtherFragment in a plain AppCompatActivity and checks that it
 * shows exactly the three books with ids 2001 to 2003, both in its books list and in its
 * RecyclerView adapter.
 */
package com.pelsavo.novel.ui.home;

import static com.renlemex.common.http.LocalServerRule.await;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.ui.home.fragment.HomeOtherFragment;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A home channel after the first three (HomeOtherFragment, made by HomeFragmentV2): its books. */
@RunWith(RobolectricTestRunner.class)
public class HomeOtherFragmentTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Test
    public void showsTheChannelsBooks() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the local server has two channels; a later tab asks for the last one
        HomeOtherFragment other = HomeOtherFragment.newInstance(3, "女生");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).commitNow();
        // Waiting for the refresh to stop as well keeps the assertions from running while the load
        // is still marked in progress.
        await(() -> other.books.size() == 3 && !other.refreshLayout.isRefreshing());
        List<String> ids = new ArrayList<>();
        for (BookItemBean b : other.books) ids.add(b.getId());
        // Sorting makes the check independent of the order the server returns the books in.
        Collections.sort(ids);
        assertEquals(Arrays.asList("2001", "2002", "2003"), ids);
        // The adapter count confirms the loaded books were handed to the list view, not just
        // stored in the field.
        assertEquals(3, other.recyclerView.getAdapter().getItemCount());
    }
}
