/*
 * Turns touches into taps, double taps or one kind of drag per gesture, and passes each to a
 * single listener. onTouchEvent gives every event to a GestureDetector. The first scroll of a
 * gesture fixes mDirection as horizontal, left-vertical or right-vertical, and every later scroll
 * reports only that kind. Each down event clears that choice, and an up or cancel after a drag
 * calls onGestureEnd.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the live player that turns touches into gestures: taps, and drags
 * sideways or upright on the left or right half, with where they started and where they are.
 */
public class GestureView extends View {

    /**
     * Each drag callback gets the position where the finger went down and where it is now, not a
     * step, so the receiver works out the distance.
     */
    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

    private static final int NONE = 0, HORIZONTAL = 1, LEFT_VERTICAL = 2, RIGHT_VERTICAL = 3;

    private GestureListener mGestureListener;
    private int mDirection = NONE;
    private final GestureDetector mDetector;

    public GestureView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clearing here lets each new gesture choose its drag kind again. Returning true
                // keeps the detector following the touch, which the scroll and tap callbacks need.
                mDirection = NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event; without it there is no start point to report.
                if (e1 == null || mGestureListener == null) {
                    return false;
                }
                if (mDirection == NONE) {
                    // The kind is chosen once, from the whole travel since the down. For example,
                    // (100,200) to (160,230) is 60 sideways against 30 upright, so it is
                    // horizontal; a tie counts as vertical.
                    if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                        mDirection = HORIZONTAL;
                    } else {
                        // The side comes from where the finger went down. On a view 1080 wide, a
                        // down at x 400 counts as left even if the drag ends at x 700.
                        mDirection = e1.getX() < getWidth() / 2f ? LEFT_VERTICAL : RIGHT_VERTICAL;
                    }
                }
                if (mDirection == HORIZONTAL) {
                    mGestureListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (mDirection == LEFT_VERTICAL) {
                    mGestureListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mGestureListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        this.mGestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a drag ends with onGestureEnd; a plain tap leaves mDirection at NONE.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDirection != NONE) {
            mDirection = NONE;
            if (mGestureListener != null) {
                mGestureListener.onGestureEnd();
            }
        }
        return handled;
    }
}
