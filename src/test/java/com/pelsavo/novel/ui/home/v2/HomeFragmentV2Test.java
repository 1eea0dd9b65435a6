/*
 * Robolectric tests of HomeFragmentV2 and its HomeHotFragmentV2 channel pages against the local
 * server: featured books paged on pull-up, today's and new books, and a pager of
 * HomeBookListFragment book sets. showHome hosts the home in MainActivity; page casts a channel
 * page and first finds the book-set page whose index argument is 0 among the page's child
 * fragments. Pull-up and pull-down are driven by calling SmartRefreshLayout's private listeners
 * through reflection, and tests poll with await before each assertion.
 */
package com.pelsavo.novel.ui.home.v2;

import static com.renlemex.common.http.LocalServerRule.await;
import static com.pelsavo.novel.ui.home.KanYaHomeFragmentTest.ids;
import static org.junit.Assert.assertEquals;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.ui.home.fragment.v2.HomeBookListFragment;
import com.pelsavo.novel.ui.home.fragment.v2.HomeFragmentV2;
import com.pelsavo.novel.ui.home.fragment.v2.HomeHotFragmentV2;
import com.renlemex.common.http.LocalServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The second home screen (HomeFragmentV2 and its channel pages) against the local server, on a tall
 * screen so that the book-set row below today's and the new books is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeFragmentV2Test {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private HomeFragmentV2 showHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentV2 home = HomeFragmentV2.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    private static HomeHotFragmentV2 page(HomeFragmentV2 home, int i) {
        return (HomeHotFragmentV2) home.fragments.get(i);
    }

    private static HomeBookListFragment first(HomeHotFragmentV2 page) {
        // The pager adds its pages as child fragments of the channel page, so first returns null
        // until page 0 exists and callers await a non-null result.
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeBookListFragment && f.getArguments().getInt("index") == 0) return (HomeBookListFragment) f;
        }
        return null;
    }

    @Test
    public void showsChannelsFeaturedBooksAndBookSets() throws Exception {
        HomeFragmentV2 home = showHome();
        // Ten featured books for the first channel come from the local server's data.
        await(() -> home.fragments.size() == 2 && page(home, 0).selecteds.size() == 10);
        assertEquals(Arrays.asList("男生", "女生"), home.tabTitles);
        assertEquals("1001", page(home, 0).selecteds.get(0).getId());
        // the first channel's fixed set (33): its first book is today's, the next three the new books
        await(() -> page(home, 0).newBooklist.size() == 3);
        assertEquals("1003", page(home, 0).todayList.get(0).getId());
        assertEquals(Arrays.asList("1005", "1007", "1009"), ids(page(home, 0).newBooklist));
        // the channel's book sets (玄幻, 都市, 军事): a pager of HomeBookListFragment, the first showing its set
        await(() -> page(home, 0).bookListAdapter.builtFrom != null);
        assertEquals(3, page(home, 0).bookList.get(0).size());
        await(() -> first(page(home, 0)) != null);
        HomeBookListFragment first = first(page(home, 0));
        // Waits for the set page's own load: dataLoaded and exactly one top book.
        await(() -> first.dataLoaded && first.topBooks.size() == 1);
        assertEquals("11", first.id);
        // Top book first, then the listed books, compared as one ordered list of seven ids.
        List<String> set = ids(first.topBooks);
        set.addAll(ids(first.listBooks));
        assertEquals(Arrays.asList("1001", "1003", "1004", "1007", "1009", "1011", "1012"), set);
    }

    @Test
    public void pullingUpLoadsTheNextPageAndSwitchingShowsTheChannel() throws Exception {
        HomeFragmentV2 home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).selecteds.size() == 10);
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(page(home, 0).refreshLayout)).onLoadMore(page(home, 0).refreshLayout);
        // 12 = 10 + 2: the next page is appended to the featured list.
        await(() -> page(home, 0).selecteds.size() == 12);
        assertEquals(Arrays.asList("1011", "1012"), ids(page(home, 0).selecteds.subList(10, 12)));

        // Clicking the tab title, not setting the pager, exercises the tab strip's click path; the
        // second channel then loads its three books.
        home.mTabLayout_1.titleViews.get(1).performClick();
        await(() -> page(home, 1).selecteds.size() == 3);
        assertEquals(Arrays.asList("2001", "2002", "2003"), ids(page(home, 1).selecteds));
    }

    @Test
    public void pullingDownBuildsTheBookSetPagesAgain() throws Exception {
        HomeFragmentV2 home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).bookListAdapter.builtFrom != null);
        await(() -> first(page(home, 0)) != null);
        HomeBookListFragment old = first(page(home, 0));
        // The old builtFrom is kept and compared by reference below, so a rebuild counts even if
        // its content is equal.
        Object built = page(home, 0).bookListAdapter.builtFrom;
        // The pull-down listener lives in the private field mRefreshListener.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(page(home, 0).refreshLayout)).onRefresh(page(home, 0).refreshLayout);
        // Both a new builtFrom and a different first page instance are required, proving the set
        // pages were built again and not reused.
        await(() -> page(home, 0).bookListAdapter.builtFrom != built && first(page(home, 0)) != old);
        HomeBookListFragment first = first(page(home, 0));
        // The rebuilt page loads its data itself and must show the same set id, 11.
        await(() -> first.dataLoaded);
        assertEquals("11", first.id);
    }
}
