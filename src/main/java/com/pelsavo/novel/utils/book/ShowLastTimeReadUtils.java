package com.pelsavo.novel.utils.book;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.other.IntentUtils;

import java.util.List;

/**
 * The main screen's last-read bar: the most recently read book of the history, tapped to open it
 * again, closed with "×".
 */
public class ShowLastTimeReadUtils {
    private static final ShowLastTimeReadUtils INSTANCE = new ShowLastTimeReadUtils();

    public static ShowLastTimeReadUtils getInstance() {
        return INSTANCE;
    }

    public void sowLastTimeRead(Activity activity, FrameLayout layout) {
        List<CollBookBean> history = BookRepository.getInstance().getHistoryBooks();
        layout.removeAllViews();
        if (history.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        CollBookBean book = history.get(0);
        TextView bar = new TextView(activity);
        bar.setBackgroundColor(Color.rgb(0xf4, 0xf6, 0xf7));
        bar.setPadding(32, 24, 32, 24);
        bar.setText("上次读到：《" + book.getName() + "》 继续阅读");
        bar.setOnClickListener(v -> {
            layout.setVisibility(View.GONE);
            IntentUtils.gotoBook(activity, book.get_id(), new BookConfig.Builder().setBookId(book.get_id()).build());
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setPadding(32, 24, 32, 24);
        close.setOnClickListener(v -> layout.setVisibility(View.GONE));
        layout.addView(bar);
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END));
        layout.setVisibility(View.VISIBLE);
    }
}
