package cn.bravelix.perofficial.ui.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Holds the live room's portrait surface (its last child, the "drawer") over the video. The
 * surface is open when it covers the layout and closed when it has slid out to the right; the user
 * drags it sideways to clear the screen or bring it back, and it settles to the nearer side. Lock
 * modes are those of a DrawerLayout: 0 unlocked, 1 locked closed, 2 locked open.
 */
class DraggableSurfaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Hears the drawer open and close; override what is needed. */
    open class SimpleDrawerListener {
        open fun onDrawerOpened(drawerView: View) {}
        open fun onDrawerClosed(drawerView: View) {}
    }

    private val listeners = mutableListOf<SimpleDrawerListener>()
    private var lockMode = 0
    private var open = true

    private val drawer: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = lockMode == 0 && child === drawer

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(0, width)

        override fun getViewHorizontalDragRange(child: View) = width

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val toOpen = if (xvel != 0f) xvel < 0 else releasedChild.left < width / 2
            settle(releasedChild, toOpen)
        }

        override fun onViewDragStateChanged(state: Int) {
            val d = drawer ?: return
            if (state == ViewDragHelper.STATE_IDLE) setOpen(d.left == 0, d)
        }
    })

    fun addDrawerListener(listener: SimpleDrawerListener) {
        listeners.add(listener)
    }

    fun openDrawer() {
        drawer?.let { settle(it, true) }
    }

    fun closeDrawer() {
        drawer?.let { settle(it, false) }
    }

    fun setDrawerLockMode(mode: Int) {
        lockMode = mode
        when (mode) {
            1 -> closeDrawer()
            2 -> openDrawer()
        }
    }

    private fun settle(view: View, toOpen: Boolean) {
        val target = if (toOpen) 0 else width
        if (isLaidOut && dragHelper.smoothSlideViewTo(view, target, view.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            view.offsetLeftAndRight(target - view.left)
            setOpen(toOpen, view)
        }
    }

    private fun setOpen(value: Boolean, view: View) {
        if (open == value) return
        open = value
        for (l in listeners.toList()) if (value) l.onDrawerOpened(view) else l.onDrawerClosed(view)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout puts every child back at 0; a closed drawer stays out to the right.
        if (!open) drawer?.let { it.offsetLeftAndRight(width - it.left) }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return dragHelper.capturedView != null || super.onTouchEvent(event)
    }
}
