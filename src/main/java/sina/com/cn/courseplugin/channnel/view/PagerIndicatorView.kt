/*
 * Draws a row of bars, one per page, each mwidth pixels wide and as tall as the exact height given
 * by the parent. The selected bar is painted over in its own colour. The measured width is count
 * times mwidth plus padding times (count - 1). The three-argument init changes only the colours
 * and spacing, while the four-argument init also sets the bar width.
 */
package sina.com.cn.courseplugin.channnel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * 指示器
 */
class PagerIndicatorView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var mHeight: Int = 0

    /**
     * Scratch value, written only inside onDraw's loop.
     */
    private var mleft: Int = 0
    private var count: Int = 0
    private var selectedIndex: Int = 0
    /**
     * The bar width in pixels. It defaults to 7 and changes only through the four-argument init.
     */
    private var mwidth: Int = 7

    private var padding = 10 // 间距

    private var normalPaint = Paint()
    private var selectedPaint = Paint()


    init {
        normalPaint.color = Color.GRAY
        normalPaint.isAntiAlias = true
        selectedPaint.color = Color.RED
        selectedPaint.isAntiAlias = true
    }

    fun init(backColor: Int, selectedColor: Int, padding: Int,
             width:Int) {
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding
        this.mwidth=width
    }

    /**
     * Keeps the current bar width.
     */
    fun init(backColor: Int, selectedColor: Int, padding: Int) {
        normalPaint.color = backColor
        selectedPaint.color = selectedColor
        this.padding = padding

    }

    fun setItemCount(size: Int) {
        selectedIndex = 0
        count = size
        requestLayout()
        invalidate()
    }

    fun update(index: Int) {
        selectedIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (heightMode == MeasureSpec.EXACTLY) {
            // As with the dot indicator, a non-EXACTLY height spec leaves mHeight at its previous
            // value, which starts at 0.
            mHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        var mWidth = 0
        if (count > 0) {
            // For example, mwidth 7, padding 10 and count 4 give 28 + 30 = 58.
            mWidth = mwidth * count + padding * (count - 1)
        }
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        if (count > 0) {
            canvas?.let { c ->
                for (i in 1..count) {
                    // With mwidth 7 and padding 10, the bar lefts are 0, 17, 34 and 51.
                    mleft = (mwidth + padding) * (i - 1);
                    c.drawRect(Rect(mleft, 0, mleft + mwidth, mHeight), normalPaint)
                }
                // Drawn last, so it covers the gray bar at that index.
                val selectedLeft = (mwidth + padding) * selectedIndex;
                c.drawRect(Rect(selectedLeft, 0, selectedLeft + mwidth, mHeight), selectedPaint)
            }
        }
    }
}
