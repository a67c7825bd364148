package com.sina.lcs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * A dot that "breathes": a circle grows from its radius to a larger one while it fades out, over
 * and over. BreatheAnim drives the radius and alpha and can serve any view that draws such a dot.
 */
public class BreatheView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int alpha;
    private final BreatheAnim breatheAnim;

    public BreatheView(Context context) {
        this(context, null);
    }

    public BreatheView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2D83E0"));
        int r = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        breatheAnim = new BreatheAnim(r, r * 2, 255, (radius, alpha) -> {
            this.radius = radius;
            this.alpha = alpha;
            invalidate();
        });
    }

    public BreatheAnim getBreatheAnim() {
        return breatheAnim;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        breatheAnim.stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    /** Receives each frame's radius and alpha. */
    public interface OnBreatheListener {
        void onBreathe(int radius, int alpha);
    }

    /**
     * Repeats one breath of 1.5 s: the radius goes from minRadius to maxRadius while the alpha
     * goes from maxAlpha to 0.
     */
    public static class BreatheAnim {
        private final int minRadius;
        private final int maxRadius;
        private final int maxAlpha;
        private final OnBreatheListener listener;
        private ValueAnimator animator;

        public BreatheAnim(int minRadius, int maxRadius, int maxAlpha, OnBreatheListener listener) {
            this.minRadius = minRadius;
            this.maxRadius = maxRadius;
            this.maxAlpha = maxAlpha;
            this.listener = listener;
        }

        /** Starts breathing; does nothing while already running. */
        public void start() {
            if (animator != null && animator.isRunning()) {
                return;
            }
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                float f = (float) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onBreathe(minRadius + Math.round((maxRadius - minRadius) * f),
                            Math.round(maxAlpha * (1 - f)));
                }
            });
            animator.start();
        }

        public void stop() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
