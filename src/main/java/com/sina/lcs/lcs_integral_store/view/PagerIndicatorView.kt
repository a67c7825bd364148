/*
 * Draws a page indicator of thin vertical bars, each mwidth pixels wide and as tall as the view,
 * and repaints the selected bar on top in the selected color. setItemCount resets the selection
 * and requests layout. onMeasure takes the height only from an exact spec and sizes the width from
 * count, and onDraw paints all bars before the selected one. Bars start every padding+2*mwidth
 * pixels, so the gap between two bars is padding+mwidth.
 */
package com.sina.lcs.lcs_integral_store.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class PagerIndicatorView : View{
    private var mHeight = 0
    private var normalPaint = Paint()
    private var selectedPaint = Paint()
    private var mwidth = 7
    private var count = 0
    private var padding = 10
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
        if (specModeH == MeasureSpec.EXACTLY) {
            mHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        var width = 0
        if (count>0){
            // Bar width 7, count 3, padding 10 gives width (10+7*2)*2+7=55.
            width = (padding + mwidth * 2) * (count - 1) + mwidth
        }
        setMeasuredDimension(width, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        if (count>0 && canvas!=null){
            for (i in 1..count){
                // Bar i-1 starts at x=(padding+2*mwidth)*(i-1) and is mwidth pixels wide; with
                // mwidth 7 and padding 10, the second bar covers 24 to 31.
                canvas.drawRect(Rect((padding+mwidth*2)*(i-1),0,(padding+mwidth*2)*(i-1)+mwidth,mHeight),normalPaint)
            }
            // Drawn last so it covers the normal bar at selectedIndex; update only stores the
            // index and invalidates, with no new measure.
            canvas.drawRect(Rect((padding+mwidth*2)*(selectedIndex),0,(padding+mwidth*2)*(selectedIndex)+mwidth,mHeight),selectedPaint)
        }
    }
}
