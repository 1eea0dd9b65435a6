/*
 * Runs the bookshelf tab end to end against the local server. It covers adding a book on leaving
 * the reader, deleting through the edit dialog, a deletion the server fails, a database stored at
 * an older schema version, and the empty state. CountedShelf counts calls to showShelfBooks, so
 * openShelf can wait for both the local list and the server's answer before a test acts. show()
 * hosts the fragment in a bare activity and moves the main looper's clock past the delayed first
 * load. Tests that leave a book in the database delete it at their end.
 */
package com.pelsavo.novel.ui.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.bean.book.ShelBookBean;
import com.pelsavo.novel.bean.book.greendao.DaoMaster;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.db.DaoDbHelper;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.http.LocalServerRule;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();
    private String uid;

    @Before
    public void user() {
        // The guest is made on the server and both its uid and gtoken are stored locally, so the
        // app's shelf requests are made as this user and rule.server.state.shelf(uid) can be
        // checked against them.
        server.ServerState.User user = rule.server.state.newGuest("dev");
        uid = user.uid;
        UserInfoHelper.getInstance().saveUid(rule.context, uid);
        UserInfoHelper.getInstance().saveGToken(rule.context, user.gtoken);
    }

    /** The shelf tab, counting the lists it shows: a load shows the local books, then the server's answer. */
    public static class CountedShelf extends KanyaItemShelfFragment {
        /**
         * Incremented only after super.showShelfBooks returns, so a waiting test sees the count
         * rise once the list has been applied.
         */
        int shown;

        @Override
        public void showShelfBooks(ArrayList<ShelBookBean> books) {
            super.showShelfBooks(books);
            shown++;
        }
    }

    /**
     * The shelf tab in a new host, loaded (its first load waits 1 s, then asks the server), with the
     * server's answer taken, so that it can't come after a later deletion and bring a book back.
     */
    private CountedShelf openShelf() throws InterruptedException {
        CountedShelf shelf = show(new CountedShelf());
        LocalServerRule.await(() -> shelf.shown >= 2);
        return shelf;
    }

    /** The shelf tab in a new host, after its first load (which waits 1 s) has started. */
    public static <T extends KanyaItemShelfFragment> T show(T shelf) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        // Advancing the main looper's clock by 1100 ms, past the 1 s delay, lets the first load
        // start before the caller goes on.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shelf;
    }

    private static boolean listed(KanyaItemShelfFragment shelf, String id) {
        // Only cells whose show_type is 1 are matched against the id; cells of other types in
        // shelfBooks are skipped.
        for (ShelBookBean cell : shelf.shelfBooks) {
            if (cell.getShow_type() == 1 && id.equals(cell.getId())) return true;
        }
        return false;
    }

    @Test
    public void aBookAddedLeavingTheReaderIsListedAfterARestartAndOnTheServerUntilDeleted() throws Exception {
        KanyaItemShelfFragment open = openShelf();
        CollBookBean book = new CollBookBean();
        book.set_id("1001");
        book.setName("山海行");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity records its intent on the plain host activity, and that intent is then
        // used to build the reader, so the reader gets the same extras it would get in the app.
        ReadActivity.startActivity(from, book, null);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // Leaving the reader with a book not yet shelved raises a dialog; confirming it must
        // finish the reader and put the book both on the already open shelf and on the server's
        // shelf for this uid.
        reader.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_tv).performClick(); // 加入书架?
        assertTrue(reader.isFinishing());
        LocalServerRule.await(() -> listed(open, "1001") && rule.server.state.shelf(uid).contains("1001"));

        // A second, newly hosted shelf must list the book from its own load, as after a restart.
        KanyaItemShelfFragment shelf = openShelf();
        assertTrue(listed(shelf, "1001"));

        // Selecting all and pressing done leaves the edit mode without deleting, so the reopened
        // dialog's delete button must read plain 删除, with the selection reset.
        shelf.showEditDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_shelf_all_tv).performClick(); // 全选
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_shelf_done_tv).performClick(); // 完成
        shelf.showEditDialog(); // 管理 again starts with nothing selected
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.edit_shelf_del_tv)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.edit_shelf_recycleview);
        // The dialog's list is measured and laid out by hand so that view holders exist and the
        // first cell can be clicked to select it.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.edit_shelf_del_tv).performClick();
        // After the delete the book must be gone from the shelf, from the server's shelf for this
        // uid and from the local database.
        LocalServerRule.await(() -> !listed(shelf, "1001"));
        assertTrue(rule.server.state.shelf(uid).isEmpty());
        assertTrue(BookRepository.getInstance().getForUidCollBooks().isEmpty());
    }

    @Test
    public void aDeletionTheServerDidNotTakeLeavesTheBookOnTheShelf() throws Exception {
        // The book is placed on the server's shelf before the tab opens, so the tab's load brings
        // it into the local database, which the next wait checks.
        rule.server.state.addToShelf(uid, "1001");
        CountedShelf shelf = openShelf();
        LocalServerRule.await(() -> BookRepository.getInstance().getForUidCollBooks().size() == 1);
        // With the server stopped, the deletion request fails.
        rule.server.stop();
        shelf.showEditDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_shelf_all_tv).performClick(); // 全选
        // The count is taken before the delete so that the wait below can see the reload that
        // follows the failed request.
        int shown = shelf.shown;
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_shelf_del_tv).performClick();
        LocalServerRule.await(() -> shelf.shown > shown); // the request failed, and the shelf reloaded
        assertEquals(1, BookRepository.getInstance().getForUidCollBooks().size());
        // The book is removed by hand because the database persists into later tests.
        BookRepository.getInstance().delUserBookBean("1001"); // the database outlives the test
    }

    @Test
    public void aBookStoredBeforeAnUpdateOfTheDatabaseIsKept() throws Exception {
        // the book database of an earlier version of the app, holding a shelved book
        SQLiteDatabase earlier = new SQLiteOpenHelper(rule.context, "book_db", null, DaoMaster.SCHEMA_VERSION - 1) {
            // The tables are created in a file opened at one version below
            // DaoMaster.SCHEMA_VERSION; onUpgrade is empty because this helper never opens the
            // file at a later version.
            public void onCreate(SQLiteDatabase db) {
                DaoMaster.createAllTables(new StandardDatabase(db), false);
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        CollBookBean book = new CollBookBean();
        book.set_id("1001");
        book.setName("山海行");
        book.setShelfstate(1);
        new DaoMaster(new StandardDatabase(earlier)).newSession().getCollBookBeanDao().insert(book);
        // The file is closed before the singletons are cleared, so the app's own helper opens it
        // afresh.
        earlier.close();
        // With both singletons cleared, the next BookRepository.getInstance() builds a new helper
        // that opens the older-numbered file at the current version, and the book stored before
        // must still be readable by its id afterwards.
        ReflectionHelpers.setStaticField(DaoDbHelper.class, "sInstance", null); // the app starts after its update
        ReflectionHelpers.setStaticField(BookRepository.class, "sInstance", null);
        assertEquals("山海行", BookRepository.getInstance().getCollBook("1001").getName());
        // Removed again because the database persists into later tests.
        BookRepository.getInstance().deleteCollBook(book);
    }

    @Test
    public void anEmptyShelfShowsItsEmptyState() throws Exception {
        KanyaItemShelfFragment shelf = openShelf();
        RecyclerView list = shelf.recyclerView;
        // Measure and layout run inside the wait, on each poll, because the empty-state layout is
        // looked up among the list's own views and can only be found once the list has been laid
        // out with its content.
        LocalServerRule.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 4000);
            View empty = list.findViewById(R.id.shelf_empty_lay);
            return empty != null && empty.getVisibility() == View.VISIBLE;
        });
        assertEquals(0, shelf.shelfBooks.size());
    }
}
