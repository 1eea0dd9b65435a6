/*
 * Fills the given frame with one line of text for the first book in BookRepository's history list,
 * or hides the frame when that list is empty. Clicking the line hides the frame and opens
 * ReadActivity with the book read again from the repository by its id.
 */
package com.pelsavo.novel.utils.book;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.ReadActivity;

import java.util.List;

/** The last-read bar on the main screen: the book read last and its chapter; a click reopens it there. */
public class ShowLastTimeReadUtils {
    private static final ShowLastTimeReadUtils INSTANCE = new ShowLastTimeReadUtils();

    public static ShowLastTimeReadUtils getInstance() {
        return INSTANCE;
    }

    public void showLastTimeRead(final Activity activity, FrameLayout lastLay) {
        List<CollBookBean> history = BookRepository.getInstance().getHistoryBooks();
        // Cleared first so that repeated calls replace the line instead of stacking views.
        lastLay.removeAllViews();
        if (history.isEmpty()) {
            lastLay.setVisibility(View.GONE);
            return;
        }
        // Entry 0 is taken as the book read most recently.
        final CollBookBean book = history.get(0);
        TextView tv = new TextView(activity);
        tv.setPadding(24, 16, 24, 16);
        tv.setText("上次读到《" + book.getName() + "》" + (book.getLastChapter() == null ? "" : book.getLastChapter()) + "  继续阅读");
        tv.setOnClickListener(v -> {
            lastLay.setVisibility(View.GONE);
            // Reloads the book by id instead of passing the history entry on.
            ReadActivity.startActivity(activity, BookRepository.getInstance().getCollBook(book.get_id()), null);
        });
        lastLay.addView(tv);
        lastLay.setVisibility(View.VISIBLE);
    }
}
