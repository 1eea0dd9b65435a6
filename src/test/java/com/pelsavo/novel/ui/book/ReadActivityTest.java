/*
 * Opens the reader with bare CollBookBean records and checks the scrolling fragment's pages
 * against the chapter texts on the local server. The tests cover the first chapter, loading ahead,
 * a background change, the catalogue drawer, title and progress, the saved chapter on reopening,
 * the end-of-book page and the reload view. Each open replays the intent that
 * ReadActivity.startActivity sent from a host and waits until the fragment has pages.
 */
package com.pelsavo.novel.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.ui.book.fragment.ScrollPageFragment;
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
public class ReadActivityTest {
    @Rule
    public LocalServerRule rule = new LocalServerRule();

    private ActivityController<ReadActivity> open(CollBookBean book) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.startActivity(host, book, null);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ScrollPageFragment fragment = controller.get().fragment;
        // Pages arrive from the server later; returning sooner would make the get(0) calls below
        // fail.
        LocalServerRule.await(() -> !fragment.pages.isEmpty());
        return controller;
    }

    /**
     * Only id, name and read chapter are set; the read chapter is the zero-based chapter the
     * reader opens on.
     */
    private static CollBookBean book(String id, int chapter) {
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setName("书" + id);
        book.setRead_chapter(chapter);
        return book;
    }

    /**
     * A page's lines are joined with nothing between them, so text that wraps across lines still
     * matches contains().
     */
    private static String text(TxtPage page) {
        return String.join("", page.lines);
    }

    /**
     * Indexes the server's data by position in its books and chapters arrays, not by book id;
     * changes made here are served to later requests.
     */
    private static JsonObject chapter(LocalServerRule rule, int book, int chapter) {
        return rule.server.state.data.getAsJsonArray("books").get(book).getAsJsonObject()
                .getAsJsonArray("chapters").get(chapter).getAsJsonObject();
    }

    private static void pickInCatalogue(ReadActivity activity, int position) {
        // The catalogue list is the third child of readCataView, laid out at a fixed size so that
        // its row holders exist to click.
        RecyclerView list = (RecyclerView) activity.readCataView.getChildAt(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void readingOpensTheFirstChapterWithTheServersText() throws Exception {
        ScrollPageFragment fragment = open(book("1001", 0)).get().fragment;
        assertEquals(0, fragment.pages.get(0).chapterPosition);
        assertTrue(text(fragment.pages.get(0)).contains("天刚亮，少年背起行囊走出了山村。"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextChapter() throws Exception {
        ScrollPageFragment fragment = open(book("1001", 0)).get().fragment;
        // Reaching the last page of chapter 0 makes the reader load ahead; the test waits until
        // the last page belongs to chapter 1.
        fragment.recyclerView.scrollToPosition(fragment.pages.size() - 1);
        LocalServerRule.await(() -> fragment.pages.get(fragment.pages.size() - 1).chapterPosition >= 1);
        boolean next = false;
        for (TxtPage page : fragment.pages) {
            next |= page.chapterPosition == 1 && text(page).contains("河水很急");
        }
        assertTrue(next);
    }

    @Test
    public void theBackgroundChangesWithTheChapterOnScreenKept() throws Exception {
        ReadActivity activity = open(book("1001", 0)).get();
        ScrollPageFragment fragment = activity.fragment;
        // The next chapter is already loaded before the style click, so the checks show the change
        // keeps the reader on chapter 0.
        LocalServerRule.await(() -> fragment.pages.get(fragment.pages.size() - 1).chapterPosition >= 1); // loaded ahead
        activity.findViewById(R.id.read_style_tv).performClick(); // 背景
        assertEquals(0, fragment.pages.get(0).chapterPosition);
        assertEquals(0, fragment.getCurrentChapterPosition());
    }

    @Test
    public void tappingThePageOpensTheMenuWhoseCatalogueJumpsToAChosenChapter() throws Exception {
        ReadActivity activity = open(book("1001", 0)).get();
        activity.findViewById(R.id.hhh_tv).performClick();
        assertEquals(View.VISIBLE, activity.menuLay.getVisibility());
        activity.findViewById(R.id.read_cata_tv).performClick();
        // the drawer slides in as the screen is drawn
        for (int i = 0; i < 5; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        pickInCatalogue(activity, 1);
        LocalServerRule.await(() -> !activity.fragment.pages.isEmpty() && activity.fragment.pages.get(0).chapterPosition == 1);
        assertTrue(text(activity.fragment.pages.get(0)).contains("河水很急"));
    }

    @Test
    public void aCatalogueJumpShowsTheTitleAndProgressOfTheChapterShown() throws Exception {
        ReadActivity activity = open(book("1001", 0)).get(); // chapter 0 is now stored
        pickInCatalogue(activity, 2);
        LocalServerRule.await(() -> "第三章 海边".contentEquals(activity.titleTv.getText()));
        // The expected progress is the chapter shown out of the book's 3 chapters: the third
        // chapter is 3/3 = 100%, and the first is 1/3 = 33.333%.
        assertEquals("100%", activity.progressTv.getText().toString());
        // a stored chapter is answered at once
        pickInCatalogue(activity, 0);
        LocalServerRule.await(() -> !activity.fragment.pages.isEmpty() && activity.fragment.pages.get(0).chapterPosition == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一章 出山", activity.titleTv.getText().toString());
        assertEquals("33.333%", activity.progressTv.getText().toString());
    }

    @Test
    public void reopeningTheBookReturnsToTheSavedChapter() throws Exception {
        ActivityController<ReadActivity> controller = open(book("1002", 0));
        pickInCatalogue(controller.get(), 1);
        LocalServerRule.await(() -> !controller.get().fragment.pages.isEmpty() && controller.get().fragment.pages.get(0).chapterPosition == 1);
        // The record saved in BookRepository when the reader is destroyed, not a new bean, opens
        // the second reader.
        controller.pause().stop().destroy();

        CollBookBean saved = BookRepository.getInstance().getCollBook("1002");
        assertEquals(1, saved.getRead_chapter());
        ScrollPageFragment fragment = open(saved).get().fragment;
        assertEquals(1, fragment.pages.get(0).chapterPosition);
        assertTrue(text(fragment.pages.get(0)).contains("书店里只有一个店员"));
    }

    @Test
    public void theLastChapterEndsWithTheEndOfBookPage() throws Exception {
        ScrollPageFragment fragment = open(book("1002", 2)).get().fragment;
        TxtPage last = fragment.pages.get(fragment.pages.size() - 1);
        assertEquals(2, last.type);
        assertEquals(2, fragment.adapter.getItemViewType(fragment.pages.size() - 1));
    }

    @Test
    public void aChapterThatFailsToLoadShowsTheReloadView() throws Exception {
        // the chapter cache path is fixed for the JVM: drop what an earlier test stored
        java.io.File cached = new java.io.File(com.pelsavo.novel.pagereader.db.Constant.BOOK_CACHE_PATH, "2001");
        // Chapters of book 2001 cached by an earlier test would be read instead of the server's,
        // which would hide the empty content set below.
        java.io.File[] files = cached.listFiles();
        if (files != null) for (java.io.File f : files) f.delete();
        // Book 2001 is the third entry in the server's books array; its first chapter's empty
        // content makes the load fail, leaving no pages.
        chapter(rule, 2, 0).addProperty("content", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.startActivity(host, book("2001", 0), null);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        ScrollPageFragment fragment = activity.fragment;
        LocalServerRule.await(() -> fragment.netWorkErrorView.getVisibility() == View.VISIBLE);
        assertTrue(fragment.pages.isEmpty());

        // The content is restored on the server before the click, so the error view's retry
        // fetches it again and pages appear.
        chapter(rule, 2, 0).addProperty("content", "信封已经发黄。");
        fragment.netWorkErrorView.performClick();
        LocalServerRule.await(() -> !fragment.pages.isEmpty());
        assertTrue(text(fragment.pages.get(0)).contains("信封已经发黄"));
    }
}
