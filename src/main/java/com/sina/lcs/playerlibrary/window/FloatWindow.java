/*
 * Wraps one content view in a frame that is added to the WindowManager as its own window, at a
 * position and size copied from FloatWindowParams. show and close add and remove the window and
 * keep mWindowShow in step; show returns false on failure, and close ignores failures.
 * onInterceptTouchEvent watches touches, and once a finger moves past the touch slop the frame
 * takes the stream from its children. onTouchEvent then moves the window by the finger's distance
 * from the down point. An up without a drag counts as a click.
 */
package com.sina.lcs.playerlibrary.window;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small window over other apps that holds a view (the floating player). It can be dragged; a tap
 * that is no drag goes to the click listener.
 */
public class FloatWindow extends FrameLayout {

    public interface onViewClickListener {
        void onclick();
    }

    private final WindowManager mWindowManager;
    /**
     * Built once; drags write x and y into it, so the window keeps its moved position across close
     * and show.
     */
    private final WindowManager.LayoutParams mLayoutParams;
    private boolean mWindowShow;
    private onViewClickListener mOnViewClickListener;
    private final int mTouchSlop;
    /**
     * Raw screen coordinates of the down and the window position at that moment; a drag adds the
     * finger offset to the saved position.
     */
    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean mDragging;

    public FloatWindow(Context context, View windowView, FloatWindowParams params) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = params.getWindowType();
        // Start-top gravity makes x and y offsets from the top-left corner, so raw finger deltas
        // can be added to them directly.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window behind; no-limits lets the window
        // extend past the screen edge.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mLayoutParams.x = params.getX();
        mLayoutParams.y = params.getY();
        mLayoutParams.width = params.getWidth();
        mLayoutParams.height = params.getHeight();
        if (windowView != null) {
            addView(windowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnViewClickListener(onViewClickListener listener) {
        this.mOnViewClickListener = listener;
    }

    /**
     * Rounded corners of the given radius (px) with a shadow below.
     */
    public void setElevationShadow(float elevation) {
        setElevation(elevation);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), elevation / 2);
            }
        });
        setClipToOutline(true);
    }

    public boolean isWindowShow() {
        return mWindowShow;
    }

    /**
     * Adds the window; false when the system refuses it (no overlay permission).
     */
    public boolean show() {
        // Showing an already shown window returns true without adding it a second time.
        if (mWindowShow) {
            return true;
        }
        try {
            mWindowManager.addView(this, mLayoutParams);
            mWindowShow = true;
        } catch (RuntimeException e) {
            mWindowShow = false;
        }
        return mWindowShow;
    }

    public void close() {
        if (!mWindowShow) {
            return;
        }
        try {
            // Removal errors are ignored and the flag is cleared anyway, so the frame counts as
            // closed.
            mWindowManager.removeViewImmediate(this);
        } catch (RuntimeException ignored) {
        }
        mWindowShow = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start is recorded here as well as in onTouchEvent, because a child that
                // handles the down keeps onTouchEvent from seeing it.
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                mDownX = mLayoutParams.x;
                mDownY = mLayoutParams.y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop) {
                    mDragging = true;
                    // Returning true takes the rest of the gesture from the child, which gets a
                    // cancel, and later moves go to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                mDownX = mLayoutParams.x;
                mDownY = mLayoutParams.y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownRawX;
                float dy = ev.getRawY() - mDownRawY;
                // Once dragging starts, every move counts, even back inside the slop; a window
                // pressed at x 100 with the finger at raw 300, now at 340, moves to x 140.
                if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    mLayoutParams.x = mDownX + (int) dx;
                    mLayoutParams.y = mDownY + (int) dy;
                    // Moves update the live window only while it is added; otherwise the new
                    // position is kept for the next show.
                    if (mWindowShow) {
                        mWindowManager.updateViewLayout(this, mLayoutParams);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An up without a drag is a click; a cancel falls to the default branch and leaves
                // the drag flag as it is.
                if (!mDragging && mOnViewClickListener != null) {
                    mOnViewClickListener.onclick();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
