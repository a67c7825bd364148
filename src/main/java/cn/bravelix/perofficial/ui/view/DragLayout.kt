/*
 * Makes a RelativeLayout that the user can drag up and down by touch, kept between the top of its
 * parent and a bottom limit worked out once at construction. Touch events are tracked by raw
 * screen Y from down through move to up. A move of 3 px or more starts a drag, cancels the default
 * click handling and moves the view. The callback gets true on each drag step and false 100 ms
 * after release.
 */
package cn.bravelix.perofficial.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.sina.lcs.aquote.utils.DimensionUtil
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class DragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var maxHeight = 0
    private var lastY = 0
    private var isDrag = false
    private var translateCallback:((Boolean) -> Unit)? = null

    init {
        init()
    }

    private fun init() {
        val screenHeight = DimensionUtil.getScreenHeigh(context)
        // The bottom edge of the view may not go below this value, which is the screen height
        // minus the status bar height minus 44 dp.
        maxHeight = screenHeight - getStatusBarHeight(context) - DimensionUtil.dp2px(context, 44f)
    }

    fun getStatusBarHeight(context: Context): Int {
        val resId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        //根据资源ID获取响应的尺寸值
        return context.resources.getDimensionPixelSize(resId)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Raw screen Y is used because the view's own coordinates shift while it is being moved.
        val maskedY = event.rawY.toInt()

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                lastY = maskedY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = maskedY - lastY
                // Small moves before a drag starts are left to the default handling
                if (!isDrag && abs(dy) < 3) {
                    return super.onTouchEvent(event)
                }
                if (!isDrag) {
                    // When a drag starts, a cancelled copy of the event goes to the default
                    // handler so a pending press or click does not fire.
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                }
                isDrag = true
                // If y is 100 and dy is -150, then curY is -50, and the check below clamps it to
                // 0.
                var curY = y + dy
                // 上限制
                if (curY < 0) {
                    curY = 0f
                }

                // 下限制
                if (curY > maxHeight - height) {
                    curY = (maxHeight - height).toFloat()
                }
                y = curY
                translateCallback?.invoke(true)
                lastY = maskedY
            }
            MotionEvent.ACTION_UP -> {
                if (isDrag) {
                    // Clicks are blocked for 100 ms after a drag so the release is not taken as a
                    // click.
                    isClickable = false
                    postDelayed({
                        isClickable = true
                        translateCallback?.invoke(false)
                    }, 100)
                }
            }
        }
        // While dragging, every event is consumed, so the default click handling only sees a
        // cancel when the drag starts.
        return isDrag || super.onTouchEvent(event)
    }

    fun setTranslateCallback(callback: (Boolean) ->Unit) {
        this.translateCallback = callback
    }
}
