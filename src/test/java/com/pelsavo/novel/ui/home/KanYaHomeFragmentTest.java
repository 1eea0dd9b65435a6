/*
 * Robolectric tests of KanYaHomeFragment, whose channels from the server become
 * KanyaHomeHotFragment pages in fragments, each with featured books, two ranking lists and
 * guess-you-like books. Every test builds a fresh home with showHome and polls with await until
 * the page lists reach sizes known from the local server's data, then drives the UI: scrolling the
 * page's RecyclerView, clicking rows, calling SmartRefreshLayout's private load-more listener
 * through reflection, or turning the pager. The last two tests stop the server, the final one
 * after a first run has loaded the channels so that the second start takes them from the cache.
 */
package com.pelsavo.novel.ui.home;

import static com.renlemex.common.http.LocalServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.customview.KanyaRankingView;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.renlemex.common.http.LocalServerRule;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab (MainActivity's tab 0) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class KanYaHomeFragmentTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private KanYaHomeFragment showHome() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KanYaHomeFragment home = new KanYaHomeFragment();
        // commitNow attaches the fragment at once, so its fields can be polled right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    /**
     * Public and static because HomeFragmentV2Test imports it to compare id lists.
     */
    public static List<String> ids(List<BookItemBean> books) {
        List<String> out = new ArrayList<>();
        for (BookItemBean b : books) out.add(b.getId());
        return out;
    }

    /**
     * Casts the i-th page; a page of another type would fail with ClassCastException.
     */
    private static KanyaHomeHotFragment page(KanYaHomeFragment home, int i) {
        return (KanyaHomeHotFragment) home.fragments.get(i);
    }

    @Test
    public void showsChannelsFeaturedAndRankingBooks() throws Exception {
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).selectedBooks.size() == 10);
        assertEquals(Arrays.asList("男生", "女生"), home.titles);
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010"),
                ids(page(home, 0).selectedBooks));

        // The ranking block is a row inside the page's RecyclerView, found by id among the
        // laid-out rows.
        KanyaRankingView ranking = page(home, 0).recyclerView.findViewById(R.id.ranking_content_layout);
        await(() -> ranking.itemView4.list.size() == 5);
        // 推荐榜 by the recommend figure, 热度榜 by hot
        assertEquals(Arrays.asList("2001", "1009", "1001", "2002", "1007"), ids(ranking.itemView0.list));
        assertEquals(Arrays.asList("1001", "1007", "2001", "1009", "2002"), ids(ranking.itemView4.list));
        // several guess-you-like books show side by side
        RecyclerView[] guess = {null};
        // A one-element array lets the lambda store the found view, since a lambda cannot assign a
        // local variable.
        await(() -> {
            // scrolled to again until it shows: a scroll before the rows below the ranking are in is lost
            page(home, 0).recyclerView.scrollToPosition(3);
            return (guess[0] = page(home, 0).recyclerView.findViewById(R.id.chese_vhlayout_lv)) != null
                    && page(home, 0).guessBooks.size() > 3 && guess[0].getChildCount() > 0;
        });
        assertTrue(guess[0].getChildCount() > 2);
    }

    @Test
    public void tappingAFeaturedBookOpensItsDetails() throws Exception {
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).selectedBooks.size() == 10);
        RecyclerView list = page(home, 0).recyclerView;
        // Scrolling to the last item brings featured rows into layout; findViewById only sees
        // views that are laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.findViewById(R.id.tv_name_home_hot_selected_item) != null);
        TextView name = list.findViewById(R.id.tv_name_home_hot_selected_item);
        View row = name;
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        Intent details = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        String tapped = null;
        // Maps the name shown in the row back to its book id; if two books shared a name the last
        // match would win.
        for (BookItemBean book : page(home, 0).selectedBooks) {
            if (name.getText().toString().equals(book.getName())) tapped = book.getId();
        }
        // The details intent must carry that book's id under the bookid extra.
        assertEquals(tapped, details.getStringExtra("bookid"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).selectedBooks.size() == 10);
        // what SmartRefreshLayout calls when the list is pulled up past its end
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        // The field is private, so it must be made accessible before it can be read.
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(page(home, 0).refreshLayout)).onLoadMore(page(home, 0).refreshLayout);
        // 12 = 10 + 2: the second page is appended after the ten featured books.
        await(() -> page(home, 0).selectedBooks.size() == 12);
        assertEquals(Arrays.asList("1011", "1012"), ids(page(home, 0).selectedBooks.subList(10, 12)));
    }

    @Test
    public void changeBatchBringsOtherGuessBooks() throws Exception {
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).guessBooks.size() > 0);
        List<String> before = ids(page(home, 0).guessBooks);
        RecyclerView list = page(home, 0).recyclerView;
        // Position 2 brings the guess-you-like header row into layout, so its title and button can
        // be found.
        list.scrollToPosition(2);
        await(() -> list.findViewById(R.id.home_more_title_tv) != null);
        assertEquals("换一批", ((TextView) list.findViewById(R.id.tv_more_valyout_title)).getText().toString());
        list.findViewById(R.id.home_more_title_tv).performClick();
        // Waits until the guess-you-like ids differ from before; a batch with the same ids in the
        // same order would time out.
        await(() -> !ids(page(home, 0).guessBooks).equals(before));
    }

    @Test
    public void switchingChannelShowsItsBooks() throws Exception {
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2);
        // Turning the pager makes the second page load its own featured books, three in the local
        // data.
        home.vp.setCurrentItem(1);
        await(() -> page(home, 1).selectedBooks.size() == 3);
        assertEquals(Arrays.asList("2001", "2002", "2003"), ids(page(home, 1).selectedBooks));
    }

    @Test
    public void serverDownShowsTheErrorView() throws Exception {
        // Stopping the server before the home is built makes the channel request fail from the
        // start.
        rule.server.stop();
        KanYaHomeFragment home = showHome();
        await(() -> home.errorView.getChildCount() > 0);
        // The error view's first child must be a NetWorkErrorView, and no channel pages may have
        // been created.
        assertTrue(home.errorView.getChildAt(0) instanceof NetWorkErrorView);
        assertEquals(0, home.fragments.size());
    }

    @Test
    public void aChannelPageSaysSoWithTheServerDown() throws Exception {
        KanYaHomeFragment first = showHome();
        await(() -> first.fragments.size() == 2);
        rule.server.stop();
        // a later start: the channels come from the cache, the page's guess and featured requests fail
        KanYaHomeFragment home = showHome();
        await(() -> home.fragments.size() == 2 && page(home, 0).errorView.getVisibility() == View.VISIBLE);
        // Sleeping and then idling lets any late failing responses reach the main looper, so the
        // check shows the page's error view stays visible after they are handled.
        Thread.sleep(500);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(home, 0).errorView.getVisibility());
        assertEquals("网络不给力，点击重试", ((TextView) page(home, 0).errorView.getChildAt(0)).getText().toString());
    }
}
