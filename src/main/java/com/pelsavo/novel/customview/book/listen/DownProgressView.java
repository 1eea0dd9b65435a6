/*
 * Draws a grey full ring with an orange arc on top whose sweep follows the stored percent.
 * setProgress stores the value and redraws; onDraw recomputes the ring's bounds from the current
 * size on every draw.
 */
package com.pelsavo.novel.customview.book.listen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with a download's progress (0-100). */
public class DownProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public DownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // This converts 4 dp to pixels; at density 2 the stroke is 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * The value is not clamped, so anything above 100 sweeps past a full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the thick stroke from being clipped at the view
        // edges.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFE7033);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise by progress × 3.6; for
        // example, 25 gives 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
