/*
 * Draws a row of round dots, one per item, and paints the selected index's dot in a second colour
 * on top. onMeasure derives the dot radius from an exact height and sizes the width to fit all
 * dots with a fixed gap. setItemCount changes the count and relayouts, and update moves the
 * selection and only redraws.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PagerIndicatorView : View {
    private var normalPaint: Paint = Paint()
    private var selectedPaint: Paint = Paint()
    private var count = 0
    private var padding = 50
    private var selectedIndex = 0
    private var radius = 0
    private var mHeight = 0

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        normalPaint.color = Color.GRAY
        normalPaint.isAntiAlias = true

        selectedPaint.color = Color.RED
        selectedPaint.isAntiAlias = true

    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?) : this(context, null)


    /**
     * Replaces the default colours and gap. It does not request layout or redraw, so the new gap
     * only affects width after the next measure.
     */
    fun init(backColor: Int, selectedColor: Int, padding: Int) {
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding
    }


    fun setItemCount(size: Int) {
        // A new count always resets the selection to the first dot. Layout is requested because
        // the measured width depends on count.
        selectedIndex = 0
        count = size
        requestLayout()
        invalidate()
    }

    fun update(index: Int) {
        this.selectedIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0

        // Only an EXACTLY height updates mHeight. In any other mode the previous value is kept,
        // which is 0 before the first exact measure and gives a zero-size view.
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                mHeight = MeasureSpec.getSize(heightMeasureSpec)
            }
        }
        if (count > 0) {
            radius = mHeight / 2

            // Example: height 10, count 3, padding 50 gives radius 5 and width 10*3 + 50*2 = 130.
            width = mHeight * count + padding * (count - 1)
        }
        setMeasuredDimension(width, mHeight)

    }

    override fun onDraw(canvas: Canvas?) {

        if (count <= 0 || canvas == null) {
            return
        }

        for (i in 1..count) {

            // The centre of dot i is radius + (diameter + padding) * (i - 1). With radius 5 and
            // padding 50, the centres fall at 5, 65 and 125.
            canvas.drawCircle(radius + (radius * 2 + padding) * (i - 1).toFloat(), radius.toFloat(), radius.toFloat(), normalPaint)
        }

        // Drawn after the loop so it covers the grey dot at the same spot. selectedIndex is not
        // checked against count.
        canvas.drawCircle(radius + (radius * 2 + padding) * selectedIndex.toFloat(), radius.toFloat(), radius.toFloat(), selectedPaint)

    }
}
