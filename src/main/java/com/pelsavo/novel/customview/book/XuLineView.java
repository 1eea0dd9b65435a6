/*
 * Draws one dashed grey line across the middle of the view's height; setColor changes the dash
 * colour and asks for a redraw.
 */
package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A dashed horizontal line in a settable colour. */
public class XuLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XuLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffcccccc);
        // The dash is 8 px on and 6 px off, starting at phase 0 at the left edge.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height puts the line in the vertical middle whatever height the layout gives.
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
