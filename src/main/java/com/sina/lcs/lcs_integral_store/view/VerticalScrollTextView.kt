package com.sina.lcs.lcs_integral_store.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A news strip that shows its lines one at a time and scrolls the next one in from below
 * every few seconds while auto scroll runs.
 */
class VerticalScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextSwitcher(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private val lines = ArrayList<String>()
    private var index = -1
    private var animTime = 300L
    private var stillTime = 3000L
    private var maxLines = 1
    private var textSize = 14f
    private var padding = 0
    private var textColor = android.graphics.Color.BLACK
    private var running = false

    private val next = object : Runnable {
        override fun run() {
            if (!running || lines.isEmpty()) return
            index = (index + 1) % lines.size
            setText(lines[index])
            if (lines.size > 1) handler.postDelayed(this, stillTime)
        }
    }

    init {
        setFactory {
            TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                setTextColor(textColor)
                setPadding(padding, padding, padding, padding)
                maxLines = this@VerticalScrollTextView.maxLines
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        applyAnimations()
    }

    fun setAnimTime(time: Long) {
        animTime = time
        applyAnimations()
    }

    fun setTextStillTime(time: Long) {
        stillTime = time
    }

    fun setMaxLines(lines: Int) {
        maxLines = lines
        forEachLine { it.maxLines = lines }
    }

    /** Text size in sp, padding in px and a colour resource for every line. */
    fun setTextStyle(size: Float, padding: Int, colorRes: Int) {
        textSize = size
        this.padding = padding
        textColor = ContextCompat.getColor(context, colorRes)
        forEachLine {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            it.setPadding(padding, padding, padding, padding)
            it.setTextColor(textColor)
        }
    }

    fun setTextList(list: List<String>) {
        lines.clear()
        lines.addAll(list)
        index = -1
        if (lines.isNotEmpty()) {
            index = 0
            setCurrentText(lines[0])
        }
        if (running) startAutoScroll()
    }

    fun startAutoScroll() {
        handler.removeCallbacks(next)
        running = true
        if (lines.size > 1) handler.postDelayed(next, stillTime)
    }

    fun stopAutoScroll() {
        running = false
        handler.removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    private fun forEachLine(action: (TextView) -> Unit) {
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child is TextView) action(child)
        }
    }

    private fun applyAnimations() {
        inAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f
        ).apply { duration = animTime }
        outAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f
        ).apply { duration = animTime }
    }
}
