package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Turns the touches of a video cover into the listener's gestures: down, single tap (confirmed,
 * so not part of a double tap), double tap, a leftward horizontal swipe (reported once per
 * gesture) and the gesture's end.
 */
class VideoGestureHandle(context: Context?, private val listener: OnVideoTouchListener) {
    private var slideReported = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            slideReported = false
            listener.onDown()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onSingleTapConfirmed(e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener.onDoubleTap()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            if (!slideReported && dx < 0 && abs(dx) > abs(dy)) {
                slideReported = true
                listener.onSlideLeft()
            }
            return true
        }
    })

    fun onTouch(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            listener.onEndGesture()
        }
        return handled
    }
}
