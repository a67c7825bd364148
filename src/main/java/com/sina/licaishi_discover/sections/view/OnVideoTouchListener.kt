package com.sina.licaishi_discover.sections.view

import android.view.MotionEvent

/**
 * What a video cover hears from its VideoGestureHandle, plus the landscape switch of the player.
 */
interface OnVideoTouchListener {
    fun onSingleTapConfirmed(e: MotionEvent)

    fun setHorizontal(horizontal: Boolean)

    fun onDoubleTap()

    fun onDown()

    /** A horizontal swipe towards the left. */
    fun onSlideLeft()

    /** The finger left the screen (or the gesture was cancelled). */
    fun onEndGesture()
}
