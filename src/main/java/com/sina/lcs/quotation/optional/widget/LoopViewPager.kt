package com.sina.lcs.quotation.optional.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages run in a loop: asking for the page after the last one shows the first.
 */
class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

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
