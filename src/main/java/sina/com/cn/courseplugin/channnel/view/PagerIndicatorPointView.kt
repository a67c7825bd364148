/*
 * Draws a row of dots, one per page, with the selected dot drawn in its own colour over its gray
 * one. The dot diameter equals the exact height given by the parent, and the measured width is
 * count times height plus padding times (count - 1).
 */
package sina.com.cn.courseplugin.channnel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 指示器
 */
class PagerIndicatorPointView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Only set when the height spec is EXACTLY. Otherwise it keeps its old value, which starts at
     * 0, and then nothing visible is drawn.
     */
    private var mHeight = 0
    private var radius: Int = 0
    private var count: Int = 0
    private var selectedIndex:Int = 0

    private var padding = 50 // 间距

    private var normalPaint = Paint()
    private var selectedPaint = Paint()

    init {
        normalPaint.color = Color.GRAY
        normalPaint.isAntiAlias = true
        selectedPaint.color = Color.RED
        selectedPaint.isAntiAlias = true
    }

    fun init(backColor: Int, selectedColor: Int, padding: Int) {
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding
    }

    fun setItemCount(size: Int) {
        // Resets the selection and requests a new layout, because the width depends on count.
        selectedIndex = 0
        count = size
        requestLayout()
        invalidate()
    }

    /**
     * Only redraws, since the width stays the same. The index should stay within 0 until count.
     */
    fun update(index: Int) {
        selectedIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        var mWidth = 0
        if (count > 0) {
            radius = mHeight / 2
            // For example, height 20 with count 3 and padding 50 gives 20*3 + 50*2 = 160.
            mWidth = mHeight * count + padding * (count - 1)
        }
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        if (count > 0) {
            canvas?.let { c ->


                for (i in 1..count) {
                    // The centre x of dot i. With radius 10 and padding 50, the centres fall at
                    // 10, 80 and 150.
                    c.drawCircle((radius + 2 * radius * (i - 1) + padding * (i - 1)).toFloat(), radius.toFloat(), radius.toFloat(), normalPaint)
                }
                // Drawn after the loop, so it covers the gray dot at that index.
                c.drawCircle((radius + 2 * radius * selectedIndex+ padding * selectedIndex).toFloat(), radius.toFloat(), radius.toFloat(), selectedPaint)

            }
        }
    }
}
