package com.sina.lcs.lcs_integral_store.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * A root layout that tells when the soft keyboard opens or closes: on each layout pass it compares
 * the window's visible height with the screen height; a gap of more than a quarter of the screen
 * is taken as the keyboard.
 */
class KeyboardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    fun interface KeyboardLayoutListener {
        fun onKeyboardStateChanged(isActive: Boolean, keyboardHeight: Int)
    }

    private var listener: KeyboardLayoutListener? = null
    var isKeyboardActive = false
        private set
    var keyboardHeight = 0
        private set

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.height
        val height = screenHeight - r.bottom
        val active = screenHeight > 0 && height > screenHeight / 4
        if (active != isKeyboardActive || (active && height != keyboardHeight)) {
            isKeyboardActive = active
            keyboardHeight = if (active) height else 0
            listener?.onKeyboardStateChanged(active, keyboardHeight)
        }
    }

    fun setKeyboardListener(listener: KeyboardLayoutListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }
}
