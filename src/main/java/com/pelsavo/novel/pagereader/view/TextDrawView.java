/*
 * Draws one TxtPage onto its own View. The constructor sizes two paints from the read settings,
 * setPageStyle recolours them and the background from the current PageStyle, and setmCurPage swaps
 * the page. Each of these ends in invalidate, so onDraw repaints. onDraw moves a baseline down
 * from a fixed top inset, placing the title and then each line.
 */
package com.pelsavo.novel.pagereader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavo.novel.pagereader.utils.ReadSettingManager;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

/** Draws one text page: the chapter title on its first page, then the page's lines. */
public class TextDrawView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TxtPage mCurPage;

    public TextDrawView(Context context) {
        this(context, null);
    }

    public TextDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(ReadSettingManager.getInstance().getTextSize());
        // The title is 1.2 times the body size, so a 40 px body gives a 48 px title.
        titlePaint.setTextSize(ReadSettingManager.getInstance().getTextSize() * 1.2f);
        titlePaint.setFakeBoldText(true);
    }

    public void setPageStyle() {
        PageStyle style = PageStyle.getInstance(ReadSettingManager.getInstance().getPageStyleIndex());
        setBackgroundColor(style.getBgColor());
        textPaint.setColor(style.getFontColor());
        titlePaint.setColor(style.getFontColor());
        invalidate();
    }

    public void setmCurPage(TxtPage page) {
        mCurPage = page;
        invalidate();
    }

    public TxtPage getmCurPage() {
        return mCurPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no page set, only the background is drawn.
        if (mCurPage == null) return;
        float x = ScreenUtils.dpToPx(15);
        float y = ScreenUtils.dpToPx(10);
        // The baseline moves down one title height before drawing, because drawText puts text
        // above y. It moves down one more afterwards, which leaves about a title line of space
        // before the body.
        if (mCurPage.position == 0 && mCurPage.title != null) {
            y += titlePaint.getTextSize();
            canvas.drawText(mCurPage.title, x, y, titlePaint);
            y += titlePaint.getTextSize();
        }
        for (String line : mCurPage.lines) {
            // Each line moves down by the text size plus 8 dp of spacing before it is drawn. At 40
            // px text and density 3, where 8 dp is 24 px, baselines sit 64 px apart.
            y += textPaint.getTextSize() + ScreenUtils.dpToPx(8);
            canvas.drawText(line, x, y, textPaint);
        }
    }
}
