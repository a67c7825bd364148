package com.sina.lcs.anim;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * An underline drawn at the bottom of a view that slides to a new left offset. The owner calls
 * draw from its own drawing and gets an invalidate request for each animation step.
 */
public class UnderlineAnim {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineWidth;
    private final int lineHeight;
    private final long duration;
    private final Runnable invalidate;
    private int paddingBottom;
    private int offset;
    private ValueAnimator animator;

    /**
     * @param lineWidth  width of the line in px
     * @param lineHeight height of the line in px
     * @param duration   slide time in ms
     * @param invalidate asks the owner to redraw
     */
    public UnderlineAnim(int color, int lineWidth, int lineHeight, long duration, Runnable invalidate) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
        this.duration = duration;
        this.invalidate = invalidate;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getOffset() {
        return offset;
    }

    /** Moves the line at once. */
    public void changeOffset(int offset) {
        if (animator != null) {
            animator.cancel();
        }
        this.offset = offset;
        invalidate.run();
    }

    /** Slides the line from where it is to offset. */
    public void animChangeOffset(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (target == offset) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            offset = (int) a.getAnimatedValue();
            invalidate.run();
        });
        animator.start();
    }

    public void draw(View view, Canvas canvas) {
        int bottom = view.getHeight() - paddingBottom;
        canvas.drawRect(offset, bottom - lineHeight, offset + lineWidth, bottom, paint);
    }
}
