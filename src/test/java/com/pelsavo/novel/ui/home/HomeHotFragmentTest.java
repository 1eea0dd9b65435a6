/*
 * Robolectric test of HomeHotFragment hosted in MainActivity against the local server. It waits
 * until the featured, guess-you-like and class-type lists hold their known sizes, then calls
 * SmartRefreshLayout's load-more listener through reflection and checks that the next page is
 * appended after the first ten books. ids turns a book list into its ids in order so whole lists
 * can be compared.
 */
package com.pelsavo.novel.ui.home;

import static com.renlemex.common.http.LocalServerRule.await;
import static org.junit.Assert.assertEquals;

import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.ui.home.fragment.HomeHotFragment;
import com.renlemex.common.http.LocalServerRule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older channel page (HomeHotFragment): guess-you-like, the featured books paged on pull-up, the class types. */
@RunWith(RobolectricTestRunner.class)
public class HomeHotFragmentTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private static List<String> ids(List<BookItemBean> books) {
        List<String> out = new ArrayList<>();
        for (BookItemBean b : books) out.add(b.getId());
        return out;
    }

    @Test
    public void showsTheChannelsBooksAndPagesOnPullUp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeHotFragment hot = HomeHotFragment.newInstance(0, "男生");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        // The exact sizes 10 and 3 come from the local server's data; the guess-you-like list only
        // has to be non-empty.
        await(() -> hot.recommendBooks.size() == 10 && hot.guessBooks.size() > 0 && hot.classTypeAdapter.classTypes.size() == 3);
        assertEquals("1001", hot.recommendBooks.get(0).getId());

        // The listener is a private field of SmartRefreshLayout; calling onLoadMore directly
        // avoids simulating a pull-up gesture, and a renamed field would make getDeclaredField
        // throw NoSuchFieldException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(hot.refreshLayout)).onLoadMore(hot.refreshLayout);
        // 12 = 10 + 2: the second page is appended to the first rather than replacing it.
        await(() -> hot.recommendBooks.size() == 12);
        assertEquals(Arrays.asList("1011", "1012"), ids(hot.recommendBooks.subList(10, 12)));
    }
}
