/*
 * Opens book details the way the book lists route to them and checks the result against the local
 * server. The tests cover the details and catalogue, a book on the user's server shelf going on
 * the local shelf, a non-VIP download through the reward video, and an unknown book leaving the
 * retry view up. Any started activity or service is taken from its shadow and driven by hand.
 */
package com.pelsavo.novel.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fm.kanya.ad.AdInitListener;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.customview.book.NetWorkErrorView;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.service.DownBookSercive;
import com.pelsavo.novel.utils.book.ReadUtils;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    /** Opens a book's details as the book lists do (IntentUtils.gotoBook, the ARouter route). */
    private BookDetailsActivity open(String bookId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.gotoBook(from, bookId, new BookConfig.Builder().setBookId(bookId).setType(5).build());
        // The route ends in startActivity on the plain host; that intent, with the book's extras,
        // is replayed into BookDetailsActivity.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aBookOpensWithTheServersDetailsAndCatalogueOnce() throws Exception {
        BookDetailsActivity activity = open("1001");
        LocalServerRule.await(() -> activity.chapters.size() > 0);
        assertEquals("山海行", activity.nameTv.getText().toString());
        assertEquals("青山", activity.authTv.getText().toString());
        assertEquals("3", activity.collBook.getChapter_count());
        assertEquals("第一章 出山", activity.chapters.get(0).getTitle());
        assertEquals(3, activity.chapters.size());
        // the book changed on the server: loading again (the error view's retry) fetches the
        // catalogue again and shows it once, not twice
        rule.server.state.data.getAsJsonArray("books").get(0).getAsJsonObject().addProperty("update_time", 1865843200L);
        // The list is emptied so the await below sees only the second load. The idle afterwards
        // lets a late second delivery land, which would make the size 6 instead of 3.
        activity.chapters.clear();
        activity.getPresenter().getBookDeatial("1001");
        LocalServerRule.await(() -> activity.chapters.size() > 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.chapters.size());
        // the read entry is on the screen and opens the reader
        assertTrue(activity.zuohuaLay.getGlobalVisibleRect(new Rect()));
        activity.zuohuaLay.performClick();
        assertEquals(ReadActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookOnTheUsersServerShelfGoesOnTheShelf() throws Exception {
        // A server guest whose gtoken is saved locally makes the details request carry that user,
        // and the server shelf already holds book 1002 for it.
        ServerState.User user = rule.server.state.newGuest("dev-1");
        UserInfoHelper.getInstance().saveGToken(rule.context, user.gtoken);
        rule.server.state.addToShelf(user.uid, "1002");
        BookDetailsActivity activity = open("1002");
        LocalServerRule.await(() -> activity.collBook != null);
        // The check is on the local BookRepository record, not on the screen.
        assertEquals(1, BookRepository.getInstance().getCollBook("1002").getShelfstate());
    }

    @Test
    public void downloadForANonVipUserGoesThroughTheRewardVideo() throws Exception {
        HashMap<String, String> user = new HashMap<>();
        user.put("uid", "100001");
        boolean[] ready = {false};
        QqjAdSdk.init("test", user, rule.context, new AdInitListener() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The download click waits until onSuccess has marked the SDK ready.
        LocalServerRule.await(() -> ready[0]);
        BookDetailsActivity activity = open("2001");
        LocalServerRule.await(() -> activity.collBook != null);
        activity.findViewById(R.id.book_deatial_down_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LocalServerRule.await(() -> content.findViewById(R.id.iv_close_sm_play_finish) != null);
        // While the video's close button is up, no download service has started: the download
        // waits for the video.
        assertTrue(Shadows.shadowOf(activity).getNextStartedService() == null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        content.findViewById(R.id.iv_close_sm_play_finish).performClick();
        LocalServerRule.await(() -> Shadows.shadowOf(activity).peekNextStartedService() != null);
        Intent service = Shadows.shadowOf(activity).getNextStartedService();
        // The download service is created and given one start command here. The test then waits
        // for ReadUtils.isdownbook to clear and checks that each of the three chapters was written
        // with content.
        Robolectric.buildService(DownBookSercive.class, service).create().startCommand(0, 1);
        LocalServerRule.await(() -> !ReadUtils.isdownbook);
        for (String title : new String[]{"第一章 来信", "第二章 回信", "第三章 见面"}) {
            assertTrue(title, BookManager.getBookFile("2001", 0, title).length() > 0);
        }
    }

    @Test
    public void anUnknownBookShowsTheServersErrorAndTheRetryView() throws Exception {
        BookDetailsActivity activity = open("9999");
        // The server's error for book 9999 reaches the user as a toast. The retry view is the
        // topmost child of the content frame, and the activity stays open.
        LocalServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("书籍不存在", ShadowToast.getTextOfLatestToast());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(last instanceof NetWorkErrorView);
        assertFalse(activity.isFinishing());
    }
}
