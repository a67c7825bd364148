/*
 * Fades itself out after 5 s without touch events and then notifies its dismiss listener. Any
 * touch restores full opacity, and each release starts a new 5 s check. Vertical drags report the
 * touched half and the direction to a ControlChangeListener, and double taps go to an
 * OnDoubleTapListener.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import kotlin.math.abs

/**
 * @Description: 控制板
 */
class AutoDismissLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at construction time, so the first check in init can fade the panel if it is never
     * touched.
     */
    private var lastTouchTime = System.currentTimeMillis() // 上次触摸时间
    private var mDoubleTapListener:OnDoubleTapListener? = null
    private var lastTouchedY: Float? = null
    /**
     * 1 for the left half and 2 for the right, set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private var touchedSection: Int? = null
    private val detector: GestureDetector
    private var mControlChangeListener: ControlChangeListener? = null
    private val mTouchSlop: Int
    private var mDismissListener: OnDismissListener? = null // 监听隐藏控制板事件

    init {
        detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                mDoubleTapListener?.onDoubleTap()
                return true
            }
        })
        // The check compares against the latest touch instead of being cancelled, so any touch
        // within the 5 s makes it do nothing; e.g. a touch at 3 s leaves only 2 s elapsed at the
        // check.
        postDelayed({
            if (System.currentTimeMillis() - lastTouchTime >= 5000) {
                animate().alpha(0f).setDuration(500).setInterpolator(FastOutSlowInInterpolator())
                        .withEndAction {
                            mDismissListener?.onDismiss()
                        }.start()
            }
        }, 5000)
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }

    /**
     * Calls super so children and onTouchEvent still get the event, but returns true for every
     * event. Every event, moves included, resets the idle clock.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        lastTouchTime = System.currentTimeMillis()
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (alpha != 1f) {
                    animate().alpha(1f).setDuration(500)
                            .setInterpolator(FastOutLinearInInterpolator()).start()
                }
            }
            MotionEvent.ACTION_UP -> {
                // Each release schedules its own check; only the one posted after the final
                // release sees 5 s of quiet, then fades over 500 ms and calls onDismiss.
                postDelayed({
                    if (System.currentTimeMillis() - lastTouchTime >= 5000) {
                        animate().alpha(0f).setDuration(500)
                                .setInterpolator(FastOutSlowInInterpolator()).withEndAction {
                                    mDismissListener?.onDismiss()
                                }.start()
                    }
                }, 5000)
            }
        }
        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        detector.onTouchEvent(ev)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Uses integer half width, e.g. width 1080 gives 540, so x 300 selects section 1.
                touchedSection = if (ev.x < width / 2) {
                    1
                } else {
                    2
                }
                lastTouchedY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves inside the touch slop are ignored without updating lastTouchedY, so a slow
                // drag adds up until it passes the slop.
                if (abs(ev.y - lastTouchedY!!) < mTouchSlop) {
                    return true
                }
                // y decreases as the finger moves up, so an upward drag reports increase as true.
                if (ev.y < (lastTouchedY ?: 0f)) {
                    mControlChangeListener?.onControlChanged(touchedSection!!, true)
                } else {
                    mControlChangeListener?.onControlChanged(touchedSection!!, false)
                }
                lastTouchedY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                lastTouchedY = null
                touchedSection = null
            }
        }
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
        return true
    }

    fun setControlChangeListener(listener: ControlChangeListener) {
        mControlChangeListener = listener
    }

    interface ControlChangeListener {
        fun onControlChanged(section: Int, increase: Boolean)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    interface OnDoubleTapListener {
        fun onDoubleTap()
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        mDismissListener = listener
    }

    fun setOnDoubleTapListener(listener: OnDoubleTapListener) {
        mDoubleTapListener = listener
    }
}
