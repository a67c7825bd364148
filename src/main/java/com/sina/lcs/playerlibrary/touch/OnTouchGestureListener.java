package com.sina.lcs.playerlibrary.touch;

import android.view.MotionEvent;

/**
 * Covers that implement it get the gestures made on the video view.
 */
public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndGesture();
}
