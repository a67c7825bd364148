package com.sina.lcs.lcs_integral_store.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Tells whether the soft keyboard shows, from the visible height of the activity's content:
 * when more than a quarter of the screen is covered the keyboard counts as shown.
 */
class KeyboardStateObserver private constructor(activity: Activity) {

    interface OnKeyboardVisibilityListener {
        fun onKeyboardShow()
        fun onKeyboardHide()
    }

    private val content: View = (activity.findViewById<FrameLayout>(android.R.id.content)).getChildAt(0)
        ?: activity.findViewById(android.R.id.content)
    private var listener: OnKeyboardVisibilityListener? = null
    private var lastVisibleHeight = 0

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener { onLayout() }
    }

    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener?) {
        this.listener = listener
    }

    private fun onLayout() {
        val r = Rect()
        content.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.bottom - r.top
        if (visibleHeight == lastVisibleHeight) return
        val total = content.rootView.height
        val covered = total - visibleHeight
        if (covered > total / 4) listener?.onKeyboardShow() else listener?.onKeyboardHide()
        lastVisibleHeight = visibleHeight
    }

    companion object {
        @JvmStatic
        fun getKeyboardStateObserver(activity: Activity?): KeyboardStateObserver =
            KeyboardStateObserver(activity ?: throw IllegalStateException("no activity"))
    }
}
