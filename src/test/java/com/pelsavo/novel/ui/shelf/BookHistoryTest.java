/*
 * Checks that the reading-history screen orders stored books by last-read time and that clearing
 * it reaches storage. Two books are saved through BookRepository, and the first is then re-saved
 * with a later time. The activity's list must put that book first. Its manage and clear buttons
 * and the confirmation dialog are then driven. Afterwards both the open activity and a newly built
 * one must show no books, and the empty-state layout must be visible.
 */
package com.pelsavo.novel.ui.shelf;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.shelf.activity.BookHistoryActivity;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.LocalServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BookHistoryTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    @Before
    public void user() {
        // Each test runs as a fresh guest created on the local server, whose uid is stored as the
        // current user before any book is saved.
        UserInfoHelper.getInstance().saveUid(rule.context, rule.server.state.newGuest("dev").uid);
    }

    /** Stored as the book details screen stores a book it opens for the first time. */
    private static CollBookBean open(String id, long time) {
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setName("书" + id);
        book.setOpenread(3);
        book.setLastRead(time);
        BookRepository.getInstance().saveNewCollBook(book);
        return book;
    }

    @Test
    public void theBookReadLastComesFirstAndClearingEmptiesTheHistory() {
        CollBookBean first = open("1001", 1000);
        open("1002", 2000);
        // Re-saving 1001 with time 3000 puts it after 1002's 2000, so a list ordered by last-read
        // time must show 1001 first even though it was stored first with 1000.
        first.setLastRead(3000);
        BookRepository.getInstance().saveCollBooks(Collections.singletonList(first));

        BookHistoryActivity activity = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        assertEquals(2, activity.books.size());
        assertEquals("1001", activity.books.get(0).get_id());

        activity.findViewById(R.id.bookhistory_manager_tv).performClick();
        activity.findViewById(R.id.bookhistory_clear_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.message_dialog_ok_tv).performClick();
        assertEquals(0, activity.books.size());
        assertEquals(View.VISIBLE, activity.nodatLay.getVisibility());

        // A newly built activity loads the history again, so a clear that only emptied the first
        // activity's in-memory list would fail here.
        BookHistoryActivity again = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        assertEquals(0, again.books.size());
    }
}
