/*
 * Draws a row of equally spaced circles as a page indicator, with the selected circle repainted on
 * top in the selected color. setItemCount sets the count, resets the selection to 0 and requests
 * layout. onMeasure then derives the radius and width from the exact height, and onDraw paints
 * every circle before the selected one. init changes the colors and gap but does not redraw by
 * itself.
 */
package com.sina.lcs.lcs_integral_store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PagerIndicatorPointView : View{
    private var mHeight = 0
    private var normalPaint = Paint()
    private var selectedPaint = Paint()
    private var radius = 0
    private var count = 0
    private var padding = 50
    private var selectedIndex = 0

    init {
        normalPaint.color = Color.GRAY
        normalPaint.isAntiAlias = true
        selectedPaint.color = Color.RED
        selectedPaint.isAntiAlias = true
    }

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun init(backColor:Int,selectedColor:Int,padding:Int){
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding
    }

    /**
     * @param size 指示点数量
     */
    fun setItemCount(size:Int){
        this.selectedIndex = 0
        this.count = size
        requestLayout()
        invalidate()
    }

    /**
     * 用于刷新指示点选中
     * @param index 选中位置
     */
    fun update(index: Int){
        selectedIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specModeH = MeasureSpec.getMode(heightMeasureSpec)
        // Height is only taken from an exact spec; otherwise mHeight keeps its last value, which
        // starts at 0.
        if (specModeH == MeasureSpec.EXACTLY) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        var width = 0
        if (count>0){
            radius = mHeight / 2
            // Each circle is mHeight wide, so height 20, count 3 and padding 50 give width
            // 20*3+50*2=160.
            width = mHeight * count + padding * (count - 1)
        }
        setMeasuredDimension(width, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        if (count>0 && canvas!=null){
            for (i in 1..count){
                canvas.drawCircle((2*radius+padding)*(i-1)+radius.toFloat(),radius.toFloat(),radius.toFloat(),normalPaint)
            }
            // This circle is drawn after the loop so it covers the normal circle with the same
            // center, whose x is (2*radius+padding)*index+radius; with radius 10, padding 50 and
            // index 2 that is 150.
            canvas.drawCircle((2*radius+padding)*(selectedIndex).toFloat()+radius.toFloat(),radius.toFloat(),radius.toFloat(),selectedPaint)
        }
    }
}
