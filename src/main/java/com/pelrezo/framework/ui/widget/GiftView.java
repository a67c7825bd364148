/*
 * Draws a decoded GIF Movie, scaled to fit and centred, and keeps asking for the next frame while
 * not paused. movieStart is the playback clock, measured against uptime. onDraw sets the position
 * to the elapsed time modulo the duration. setPaused(false) moves movieStart back by the frozen
 * position, so play resumes where it stopped.
 */
package com.pelrezo.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop (loading spinners, voice animations). setPaused(true) holds the
 * current frame.
 */
public class GiftView extends View {
    private Movie movie;
    private long movieStart;
    private int currentTime;
    private boolean paused;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie drawing needs a software layer; hardware-accelerated canvases don't render it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            // decodeStream returns null for unreadable data, and onDraw then draws nothing.
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Zero marks the clock as not yet started; the next unpaused onDraw sets it.
        movieStart = 0;
        currentTime = 0;
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // For example, paused at position 300 and resumed at uptime 10000: movieStart becomes
            // 9700, so the next frame is at 300.
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A duration of 0 falls back to 1000 ms, which keeps the modulo from dividing by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            currentTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentTime);
        float scaleX = movie.width() > 0 ? getWidth() / (float) movie.width() : 1f;
        float scaleY = movie.height() > 0 ? getHeight() / (float) movie.height() : 1f;
        // The smaller ratio keeps the whole picture inside the view. For example, a 100x50 movie
        // in a 200x200 view is scaled by 2.
        float scale = Math.min(scaleX, scaleY);
        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are in scaled units. Continuing the example, (200/2-100)/2 = 0 across and
        // (200/2-50)/2 = 25 down.
        movie.draw(canvas, (getWidth() / scale - movie.width()) / 2f, (getHeight() / scale - movie.height()) / 2f);
        canvas.restore();
        if (!paused) {
            // Requests the next frame at the next display frame, which keeps the loop running.
            postInvalidateOnAnimation();
        }
    }
}
