package com.sina.licaishi.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A red curtain drawn as a circle over the views beneath it. Closing grows the circle from the
 * centre until it covers the whole view; opening shrinks it away again. Each animation tells the
 * listener when it is done (onClosed / onOpened). It starts open and draws nothing while open.
 */
public class RedCirclePurdah extends View {

    private static final long DURATION = 600L;

    public interface OnClosedOrOpenListener {
        void onClosed();

        void onOpened();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0: open (nothing drawn), 1: closed (the circle covers the view). */
    private float fraction;
    private ValueAnimator animator;
    private OnClosedOrOpenListener listener;

    public RedCirclePurdah(Context context) {
        this(context, null);
    }

    public RedCirclePurdah(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedCirclePurdah(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#E84A41"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnClosedOrOpenListener(OnClosedOrOpenListener listener) {
        this.listener = listener;
    }

    /**
     * Animates the curtain open (true) or closed (false) from where it stands, then tells the
     * listener.
     */
    public void startDrawAnimation(final boolean open) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(fraction, open ? 0f : 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                fraction = open ? 0f : 1f;
                invalidate();
                if (listener != null) {
                    if (open) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }

    /** Opens the curtain at once, without animation and without telling the listener. */
    public void setStateOpen() {
        cancelAnimation();
        fraction = 0f;
        invalidate();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float full = (float) Math.hypot(cx, cy);
        canvas.drawCircle(cx, cy, full * fraction, paint);
    }
}
