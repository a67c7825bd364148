package com.sina.lcs.quotation.optional.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages run in a loop: asking for the page after the last one shows the first.
 */
class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /** With a wrap_content height (the strategy card in a scrolling list) it is as tall as its tallest page. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, getChildAt(i).measuredHeight)
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(loop(item))
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(loop(item), smoothScroll)
    }

    private fun loop(item: Int): Int {
        val count = adapter?.count ?: 0
        return if (count > 0 && item >= count) item % count else item
    }
}
