/*
 * Draws the text as usual and then a stroked arc on top in onDraw, sized to the view and inset by
 * half the stroke. The progress value is clamped in its setter, and every setter invalidates so
 * the ring is redrawn. The ring starts full, white and 4 dp wide.
 */
package com.sina.licaishi.commonuilib.gifts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a ring around it that shows progress (0..1) clockwise from the top: the gift combo
 * button, whose ring runs down while a combo can still be continued.
 */
public class ProgressTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final RectF oval = new RectF();
    /**
     * Starts at 1, a full ring, until setProgress is called.
     */
    private float progress = 1f;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // 4 dp converted to pixels; setProgressStrokeWidth later takes raw pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.3 draws a full ring and -0.2 draws none.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * The width is in pixels, not dp.
     */
    public void setProgressStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the view; a 12 px stroke on a 100×100
        // view gives an oval from 6 to 94.
        float half = paint.getStrokeWidth() / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // -90° starts at the top and a positive sweep runs clockwise, so 0.25 draws a quarter; a
        // non-square view gives an ellipse.
        canvas.drawArc(oval, -90f, 360f * progress, false, paint);
    }
}
