/*
 * A MagicIndicator title view: a centred TextView fills this frame. Its colour is switched to
 * clipColor when the navigator selects the title's page, and back to textColor when it deselects
 * it. The colour changes only on those two calls, not while a page is sliding in or out.
 */
package com.calrinor.gmgquote.quote.widget

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A title of the quote lists' tabs: its text shows in textColor, and in clipColor while its page is
 * selected (over the indicator's bar).
 */
class OptionalStockPagerTitleIndicator(context: Context) : FrameLayout(context), IPagerTitleView {

    private val title = TextView(context).apply { gravity = Gravity.CENTER }

    var text: String
        get() = title.text.toString()
        set(value) {
            title.text = value
        }

    /**
     * Applied at once, even while the page is selected, so the title then shows textColor until
     * the next onSelected.
     */
    var textColor = 0
        set(value) {
            field = value
            title.setTextColor(value)
        }

    /**
     * Read only in onSelected, so a change shows the next time the page is selected.
     */
    var clipColor = 0

    init {
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onSelected(index: Int, totalCount: Int) {
        title.setTextColor(clipColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        title.setTextColor(textColor)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
