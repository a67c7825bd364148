/*
 * Draws a pill-shaped grey track across the whole view and a red pill of fixed width that slides
 * along it. update sets the thumb position as a fraction and redraws. setDataSize stores the
 * sizes; nothing is drawn while the total size is zero.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.sina.lcs.aquote.utils.DimensionUtil

class LinearIndicatorView : View {
    private var mBackgroundPaint: Paint = Paint()
    private var mSelectedPaint: Paint = Paint()

    private var rectF = RectF()
    private var xPercent: Float=0f

    private var mPageSize: Int=0
    private var mTotalSize: Int=0

    /**
     * Thumb width in pixels, fixed at 15dp when the view is constructed.
     */
    private var mSelectedWidth: Int

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mSelectedWidth =DimensionUtil.dp2px(context,15f)

        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.color = Color.parseColor("#d8d8d8")

        mSelectedPaint.isAntiAlias = true
        mSelectedPaint.color = Color.parseColor("#f74147")
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?) : this(context, null)

    fun setDataSize(page: Int, total: Int) {
        mPageSize = page
        mTotalSize = total
        requestLayout()
        invalidate()
    }

    fun update(percent: Float) {
        xPercent= percent
        invalidate()
    }


    override fun onDraw(canvas: Canvas?) {
        if (mTotalSize == 0) {
            return
        }

        rectF.set(0f,0f,width.toFloat(),height.toFloat())
        // A corner radius of half the height rounds both ends into a pill.
        canvas?.drawRoundRect(rectF,height/2.toFloat(),height/2.toFloat(),mBackgroundPaint)

        // Position comes from the free travel, width minus thumb. With width 300px, thumb 45px and
        // percent 0.5, x = 127.5, so the thumb spans 127.5 to 172.5. 0 puts it at the left edge
        // and 1 at the right edge. Values outside 0..1 are not clamped.
        val x = xPercent * (width - mSelectedWidth)

        rectF.set(x,0f,x+mSelectedWidth,height.toFloat())
        canvas?.drawRoundRect(rectF,height/2.toFloat(),height/2.toFloat(),mSelectedPaint)

    }
}
