/*
 * Draws a horizontal row of equal circles, one per item, and then paints the circle at the
 * selected index again in the selected colour. onMeasure uses the exact height as the circle
 * diameter and derives the width from the count and the padding. onDraw places each circle's
 * centre at radius + index × (diameter + padding). setItemCount resets the selection and measures
 * again, while update only redraws.
 */
package com.sina.licaishi.mock_trade.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PagerIndicatorView : View {
    private var selectedIndex = 0

    private var count = 0

    /**
     * Set only when the height spec is EXACTLY; otherwise it keeps its previous value, which
     * starts at 0 and gives zero-sized circles.
     */
    private var mHeight = 0

    private var radius = 0

    private var padding = 50

    private var normalPaint: Paint = Paint()
    private var selectedPaint: Paint = Paint()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        normalPaint.color = Color.GRAY
        normalPaint.isAntiAlias = true
        selectedPaint.color = Color.RED
        selectedPaint.isAntiAlias = true
    }

    /**
     * Overrides the gray and red defaults set in the constructor.
     */
    fun init(backColor: Int, selectedColor: Int, padding: Int) {
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding
    }


    /**
     * Measures again because the width depends on the count, and resets the selection to the first
     * item.
     */
    fun setItemCount(size: Int) {
        this.selectedIndex = 0
        this.count = size
        requestLayout()
        invalidate()
    }

    /**
     * Only redraws, because the measured size does not depend on the index.
     */
    fun update(index: Int) {
        this.selectedIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        if (count > 0) {
            radius = mHeight / 2
            // Example: with height 20, count 3 and padding 50, the width is 20×3 + 50×2 = 160.
            width = mHeight * count + padding * (count - 1)
        }

        setMeasuredDimension(width, mHeight)
    }


    override fun onDraw(canvas: Canvas?) {
        if (count > 0 && canvas != null) {

            for (i in 1..count) {
                // The loop runs 1-based, so (i - 1) is the 0-based slot; with radius 10 and
                // padding 50, the centres are at 10, 80 and 150, and the last circle ends exactly
                // at width 160.
                canvas.drawCircle((radius + 2 * radius * (i - 1) + padding * (i - 1)).toFloat(), radius.toFloat(), radius.toFloat(), normalPaint)
            }

            // Drawn after the loop so it covers the gray circle at the same 0-based slot.
            canvas.drawCircle((radius + 2 * radius * selectedIndex + padding * selectedIndex).toFloat(), radius.toFloat(), radius.toFloat(), selectedPaint)
        }
    }
}
