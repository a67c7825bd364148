/*
 * A ConstraintLayout whose touch interception and touch handling can be replaced by
 * caller-supplied lambdas. While a lambda is null, the standard ConstraintLayout behaviour runs
 * instead.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class TouchConstrainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var interceptListener: ((event: MotionEvent) -> Boolean)? = null
    var touchListener: ((event: MotionEvent) -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the lambda is set, its result is returned as-is and the default interception is
        // skipped.
        return interceptListener?.invoke(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The same rule applies here: a set touchListener fully replaces the default onTouchEvent
        // handling.
        return touchListener?.invoke(event) ?: super.onTouchEvent(event)
    }
}
