/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): the members the sources
 * call; comments scroll across a view from right to left. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Plays comments: each appears at its time at the right edge and crosses to the left over its
 * duration, on the first line with room for it (within the type's line limit; comments of types
 * that must not overlap wait for no line and are dropped when none is free).
 */
public class DanmakuView extends View implements IDanmakuView {

    private DrawHandler.Callback mCallback;
    private OnDanmakuClickListener mClickListener;
    private DanmakuContext mContext;
    private IDanmakus mDanmakus = new Danmakus();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Map<BaseDanmaku, Integer> mLines = new HashMap<>();
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mBaseTime;
    private long mPausedAt;
    private boolean mShowFps;
    private boolean mDrawingCacheEnabled;
    private boolean mDrewLastFrame;
    private final GestureDetector mGestureDetector;
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mPaused) {
                return;
            }
            mTimer.update(SystemClock.uptimeMillis() - mBaseTime);
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            invalidate();
            postDelayed(this, mContext == null ? 16 : mContext.frameUpdateRate);
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mClickListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                IDanmakus hits = hitsAt(e.getX(), e.getY());
                if (!hits.isEmpty()) {
                    return mClickListener.onDanmakuClick(hits);
                }
                return mClickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                IDanmakus hits = hitsAt(e.getX(), e.getY());
                if (!hits.isEmpty()) {
                    mClickListener.onDanmakuLongClick(hits);
                }
            }
        });
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    /** Takes the parser's comments and the settings; the callback hears prepared() next. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        IDanmakus parsed = parser.getDanmakus();
        mDanmakus = parsed != null ? parsed : new Danmakus();
        mPrepared = true;
        post(() -> {
            if (mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public void start() {
        mBaseTime = SystemClock.uptimeMillis() - mTimer.currMillisecond;
        mStarted = true;
        mPaused = false;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    /**
     * The flag is stored but never read in this stub, so no frame-rate counter is drawn, unlike
     * DanmakuFlameMaster, which draws the FPS on the view when this is on.
     */
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /**
     * Only stored here: this stub draws every comment straight onto the canvas each frame and
     * never builds the drawing cache that DanmakuFlameMaster keeps when this is enabled.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCacheEnabled = enable;
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    public void pause() {
        if (!mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
            removeCallbacks(mFrame);
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            mBaseTime += SystemClock.uptimeMillis() - mPausedAt;
            if (mStarted) {
                post(mFrame);
            }
        }
    }

    /** Stops playing and drops every comment. */
    public void release() {
        mStarted = false;
        mPrepared = false;
        removeCallbacks(mFrame);
        if (mContext != null) {
            for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
                mContext.cacheStuffer.releaseResource(danmaku);
            }
        }
        mDanmakus = new Danmakus();
        mLines.clear();
    }

    @Override
    public long getCurrentTime() {
        return mTimer.currMillisecond;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.addItem(item);
        postInvalidate();
    }

    /** Draws the comment again; remeasure after its text changed size. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        postInvalidate();
    }

    private void preparePaint(BaseDanmaku danmaku) {
        float scale = mContext == null ? 1f : mContext.scaleTextSize;
        mPaint.setTextSize((danmaku.textSize > 0 ? danmaku.textSize : 25f) * scale);
        mPaint.setColor(danmaku.textColor);
    }

    private float xOf(BaseDanmaku danmaku, long now) {
        float progress = (now - danmaku.getTime()) / (float) Math.max(1, danmaku.duration);
        return getWidth() - progress * (getWidth() + danmaku.paintWidth);
    }

    private float yOf(BaseDanmaku danmaku, int line) {
        int margin = mContext == null ? 0 : mContext.margin;
        return line * (danmaku.paintHeight + margin);
    }

    /** The first line whose last comment has moved clear of the right edge, or -1. */
    private int findLine(BaseDanmaku danmaku, long now, List<BaseDanmaku> showing) {
        Integer limit = mContext == null ? null : mContext.maxLines.get(danmaku.getType());
        int lines = limit != null ? limit : Math.max(1, (int) (getHeight() / Math.max(1f, danmaku.paintHeight)));
        boolean noOverlap = mContext != null && Boolean.TRUE.equals(mContext.overlappingPrevented.get(danmaku.getType()));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (BaseDanmaku other : showing) {
                Integer otherLine = mLines.get(other);
                if (otherLine != null && otherLine == line && xOf(other, now) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return noOverlap ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || mContext == null) {
            return;
        }
        long now = mTimer.currMillisecond;
        List<BaseDanmaku> showing = new ArrayList<>();
        for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
            if (danmaku.getTime() > now) {
                break;
            }
            if (now > danmaku.getTime() + danmaku.duration) {
                mDanmakus.removeItem(danmaku);
                mLines.remove(danmaku);
                mContext.cacheStuffer.releaseResource(danmaku);
                continue;
            }
            preparePaint(danmaku);
            if (!danmaku.isMeasured()) {
                mContext.cacheStuffer.prepare(danmaku, false);
                mContext.cacheStuffer.measure(danmaku, mPaint, false);
            }
            Integer line = mLines.get(danmaku);
            if (line == null) {
                line = findLine(danmaku, now, showing);
                if (line < 0) {
                    mDanmakus.removeItem(danmaku);
                    continue;
                }
                mLines.put(danmaku, line);
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
            mContext.cacheStuffer.drawDanmaku(danmaku, canvas, xOf(danmaku, now), yOf(danmaku, line), mPaint);
            showing.add(danmaku);
        }
        if (showing.isEmpty() && mDrewLastFrame && mCallback != null) {
            mCallback.drawingFinished();
        }
        mDrewLastFrame = !showing.isEmpty();
    }

    private IDanmakus hitsAt(float x, float y) {
        Danmakus hits = new Danmakus();
        long now = mTimer.currMillisecond;
        for (Map.Entry<BaseDanmaku, Integer> shown : mLines.entrySet()) {
            BaseDanmaku danmaku = shown.getKey();
            float left = xOf(danmaku, now);
            float top = yOf(danmaku, shown.getValue());
            if (x >= left && x <= left + danmaku.paintWidth && y >= top && y <= top + danmaku.paintHeight) {
                hits.addItem(danmaku);
            }
        }
        return hits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickListener == null) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}
