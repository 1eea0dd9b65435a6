/*
 * Robolectric tests that run the classify screens against the local server held by
 * LocalServerRule: a tag grid that opens ClassifyActivity, a rank list, and a category with no
 * books. Each test hosts a fragment or builds the activity, then polls with LocalServerRule.await
 * until the asynchronous load has reached the views, and only then asserts. The first test reads
 * its expected book ids from the server's own data, so it keeps passing if that data changes.
 */
package com.pelsavo.novel.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.ui.classify.activity.ClassifyActivity;
import com.pelsavo.novel.ui.classify.fragment.ClassifyRankItemFragment;
import com.pelsavo.novel.ui.classify.fragment.ClassifyTagItemFragment;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClassifyScreensTest {
    /**
     * A fresh local server for each test; rule.server.state.data is the JSON it serves, read back
     * in the first test.
     */
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /**
     * commitNow attaches the fragment synchronously, so getView() is already non-null when host
     * returns and the tests can look up views at once.
     */
    private static FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The texts of the views with this id in the list's rows, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only rows currently laid out are children of the RecyclerView, so rows scrolled off
        // screen are not counted; rows without a view of this id are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    @Test
    public void aCategoryOpensClassifyActivityWithItsBooks() throws Exception {
        ClassifyTagItemFragment fragment = ClassifyTagItemFragment.newInstance(0, null);
        FragmentActivity activity = host(fragment);
        final RecyclerView grid = fragment.getView().findViewById(R.id.recyclerview_classify_tag);
        // The tags arrive from the server asynchronously, so the test waits until a 玄幻 row is on
        // screen before clicking.
        LocalServerRule.await(() -> texts(grid, R.id.classify_list_tag_tv).contains("玄幻"));
        // Every row whose tag reads 玄幻 gets a click on its classify_list_layout, which is the
        // row's click target rather than the text view itself.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            TextView tag = row.findViewById(R.id.classify_list_tag_tv);
            if (tag != null && "玄幻".contentEquals(tag.getText())) row.findViewById(R.id.classify_list_layout).performClick();
        }
        // Robolectric records the started intent without launching anything, so the next lines
        // build ClassifyActivity from that intent by hand.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), intent.getComponent().getClassName());

        final ClassifyActivity screen = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
        LocalServerRule.await(() -> screen.bookItems.size() > 0);
        // Expected ids are every server book with category_id 11, the category this test expects
        // the 玄幻 tag to open; comparing sets ignores order and duplicates.
        Set<String> expected = new HashSet<>();
        for (JsonElement e : rule.server.state.data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("category_id").getAsInt() == 11) expected.add(b.get("id").getAsString());
        }
        Set<String> shown = new HashSet<>();
        for (BookItemBean book : screen.bookItems) shown.add(book.getId());
        assertEquals(expected, shown);
    }

    @Test
    public void aRankPageListsBooksInRankOrder() throws Exception {
        ClassifyRankItemFragment fragment = ClassifyRankItemFragment.newInstance(1, 0, "top/typeRank?key=pp");
        host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.recyclerview_classify_rank);
        // At least three names must be laid out before the first three can be compared.
        LocalServerRule.await(() -> texts(list, R.id.tv_name_book_classify_rank_item).size() >= 3);
        // The first three names must follow the order the server gives for this rank query.
        assertEquals(Arrays.asList("山海行", "剑起云州", "山河录"), texts(list, R.id.tv_name_book_classify_rank_item).subList(0, 3));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() throws Exception {
        // The screen is opened directly for tag 军事, which the test expects to have no books on the
        // server; the extra keys are used as they stand.
        Intent intent = new Intent().putExtra("chanenll", "0").putExtra("tag", "军事");
        // An explicit component lets Robolectric build ClassifyActivity from this intent.
        intent.setClassName("com.pelsavo.novel", ClassifyActivity.class.getName());
        final ClassifyActivity screen = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
        final View empty = screen.findViewById(R.id.class_empty_view);
        // The empty view's visibility is the signal that loading finished; the book list must then
        // be empty.
        LocalServerRule.await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(screen.bookItems.isEmpty());
    }
}
