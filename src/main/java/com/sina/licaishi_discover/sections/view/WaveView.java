/*
 * ringStarts holds each ring's creation time. The creator Runnable reposts itself every SPEED ms
 * while running, adding one time per run. onDraw derives each ring from its age, drops finished
 * rings, and redraws about every 16 ms while any remain, so rings already shown keep fading after
 * stop(). With DURATION 2000 and SPEED 500, about four rings are visible at once.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that spread from the centre and fade out (a live avatar's pulse). start() adds a ring
 * every SPEED ms until stop(); each ring grows from the initial to the maximum radius in
 * DURATION ms, its alpha falling as the interpolated radius grows.
 */
public class WaveView extends View {

    private static final long DURATION = 2000;
    private static final long SPEED = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Wall-clock start times, oldest first; they are removed once they are DURATION old.
     */
    private final List<Long> ringStarts = new ArrayList<>();
    /**
     * Maps a ring's age fraction to its growth, which drives both radius and alpha.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private float initialRadius;
    private float maxRadius;
    private boolean running;
    /**
     * Starts at 0, so the first ring is always added.
     */
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                newRing();
                // stop() removes this pending post, which ends the chain.
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2 dp stroke, which matters only when the style strokes.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        // Null falls back to linear, so onDraw always has an interpolator.
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first ring appears at once rather than after SPEED.
            creator.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(creator);
    }

    private void newRing() {
        long now = System.currentTimeMillis();
        // Keeps rings at least SPEED apart, for example after stop() and start() within 500 ms;
        // the skipped ring comes with the next post.
        if (now - lastCreate < SPEED) {
            return;
        }
        ringStarts.add(now);
        lastCreate = now;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 200x100 view gives maxRadius 50 and initialRadius 30.
        maxRadius = Math.min(w, h) / 2f;
        initialRadius = maxRadius * 0.6f;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the posted creator would keep adding rings to a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Each ring overwrites the paint's alpha, so the caller's alpha is restored after the
        // loop.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = ringStarts.iterator();
        while (it.hasNext()) {
            // A ring 500 ms old gives 0.25; with the linear interpolator in a 200x100 view, that
            // is radius 35 and alpha 191.
            float fraction = (now - it.next()) / (float) DURATION;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float grown = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) (255 * (1f - grown)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * grown, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!ringStarts.isEmpty()) {
            // The frame loop stops when no ring remains; newRing's invalidate restarts it.
            postInvalidateDelayed(16);
        }
    }
}
