/*
 * Fills the recommendation page with the book and chapter it follows, and recolours itself from a
 * page style the caller passes in.
 */
package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavo.novel.pagereader.view.PageStyle;

/** The recommendation page between chapters: which book and chapter it follows. */
public class ReadRecommendPageView extends LinearLayout {
    public TextView titleTv;
    public String bookId;
    public String chapter;

    public ReadRecommendPageView(Context context) {
        this(context, null);
    }

    public ReadRecommendPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        titleTv = new TextView(context);
        addView(titleTv);
    }

    public void loadData(String bookId, String chapter) {
        this.bookId = bookId;
        this.chapter = chapter;
        // For example, chapter "12" shows "第12章完，继续阅读".
        titleTv.setText("第" + chapter + "章完，继续阅读");
    }

    public void setPageStyle(PageStyle style) {
        setBackgroundColor(style.getBgColor());
        titleTv.setTextColor(style.getFontColor());
    }
}
