/*
 * Fills the page after the final chapter. setData writes the book's name and picks an end-of-book
 * or still-updating message. setPageStyle separately recolours the background and both labels from
 * the reader's current page style.
 */
package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.view.PageStyle;

/** The page after a book's last chapter: the book has ended, or more chapters are coming. */
public class LastPageReadView extends LinearLayout {
    public TextView titleTv;
    public TextView statusTv;

    public LastPageReadView(Context context) {
        this(context, null);
    }

    public LastPageReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleTv = new TextView(context);
        statusTv = new TextView(context);
        addView(titleTv);
        addView(statusTv);
    }

    /**
     * The book must not be null, because its name is read straight away.
     */
    public void setData(CollBookBean book) {
        titleTv.setText(book.getName());
        // The status must equal "完结" exactly to show 全书完. Any other value, including null, gives
        // the updating message; calling equals on the literal means a null status does not throw.
        statusTv.setText("完结".equals(book.getStatus_text()) ? "全书完" : "已是最新章节，作者正在努力更新中");
    }

    public void setPageStyle(CollBookBean book) {
        // The colours come from the page style index saved in ReadSettingManager.
        PageStyle style = PageStyle.getInstance(ReadSettingManager.getInstance().getPageStyleIndex());
        setBackgroundColor(style.getBgColor());
        titleTv.setTextColor(style.getFontColor());
        statusTv.setTextColor(style.getOtherColor());
    }
}
