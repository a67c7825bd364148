/*
 * Shows up to nine board ranking rows in an inflated constraint layout, and opens a board detail
 * screen when a row is tapped. The caller sets the board type with setPlateType and may pass an
 * outer click listener. It then pushes data through setContentData, which writes names,
 * percentages and rise or fall colors into fixed row views numbered 0 to 8 and binds each row's
 * click view. A tap reads plateType and the stored listener when it happens, so their current
 * values, not those at binding, decide the report and the callback.
 */
package com.sina.lcs.aquote.quote.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.util.TypeUtils
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.home.InPlateRankActivity
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.R
import com.jalroto.javabean.PlateRankBean
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.lcs.stock_chart.constant.ColorValue

/**
 * Takes the two-argument constructor, so it can be created from XML. Its child views come from the
 * layout inflated in init, and every id looked up below must exist in that layout for binding to
 * work.
 */
class NewPlateContentLayout constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Outer listener captured by the overridden setOnClickListener. It is never attached to this
     * view; it is only invoked, with a null View, when one of the row click views is tapped.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Board type read at click time: 1, 2 and 3 each select a report event, while 0 or any other
     * value sends none.
     */
    private var plateType = 0
    /**
     * The rise, fall and unchanged colors are read from ColorValue once, when the view is
     * constructed, and those values are used for every later bind.
     */
    private var red = ColorValue.COLOR_RISE
    private var green = ColorValue.COLOR_FALL
    private var black = ColorValue.COLOR_EQUAL

    /**
     * Inflates the row layout with this as root, so its children are attached directly to this
     * ConstraintLayout before any setter runs.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.quote_new_plate_content_custom, this)
    }

    /**
     * Only stores the value. It may be called before or after setContentData, because it is
     * consulted only when a row is clicked.
     */
    fun setPlateType(type: Int = 0){
        plateType = type
    }

    /**
     * Overrides the View method without calling super, so taps on the layout itself do not fire
     * the listener; it is instead forwarded from row clicks in the private overload below. Calling
     * it again replaces the stored listener, and null stops the forwarding.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
    }

    /**
     * Binds list items to rows by position: item 0 fills the views ending in 0, item 1 those
     * ending in 1, and so on up to item 8. Items past index 8 match no branch and are ignored. A
     * shorter list, or a null item, leaves the affected rows showing whatever they held before.
     */
    fun setContentData(list: List<PlateRankBean>?) {
        // A null or empty list returns at once, so every row keeps its previous text, colors and
        // click handler.
        if (list == null || list.isEmpty()) {
            return
        }

        // size holds the last valid index, so the condition index <= size visits each element
        // once; for a list of 3 the loop runs with index 0, 1 and 2.
        val size = list.size - 1
        var index = 0
        while (index <= size) {
            val bean = list[index]
            when (index) {
                // Binds row 0. Rows 1 to 8 below repeat the same steps with their own numbered
                // ids, so any change here has to be made in all nine branches.
                0 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click0), it)
                    findViewById<TextView>(R.id.tv_group_name0).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float0).text = it.topName
                    // plateRate is scaled by 100 in float math before formatting, so a rate of
                    // 0.0123 reaches formatPercent as about 1.23.
                    findViewById<NumberTextView>(R.id.tv_plate_range0).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    // A rate of exactly zero uses the neutral color, a positive rate the rise
                    // color and a negative one the fall color; for example, -0.004 gives green and
                    // 0.0 gives black.
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range0).setTextColor(color1)
                    // The leader's rate is also scaled by 100, but it is converted to a Double
                    // with TypeUtils.castToDouble before formatting; a topRate of 0.05 is passed
                    // as about 5.0.
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent0).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    // Applies the same sign rule as the board rate, this time to topRate and its
                    // own percent view.
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent0).setTextColor(color2)
                }
                // Repeats row 0's steps, writing to the views whose ids end in 1.
                1 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click1), it)
                    findViewById<TextView>(R.id.tv_group_name1).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float1).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range1).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range1).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent1).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent1).setTextColor(color2)
                }
                2 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click2), it)
                    findViewById<TextView>(R.id.tv_group_name2).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float2).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range2).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range2).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent2).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent2).setTextColor(color2)
                }
                3 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click3), it)
                    findViewById<TextView>(R.id.tv_group_name3).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float3).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range3).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range3).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent3).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent3).setTextColor(color2)
                }
                4 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click4), it)
                    findViewById<TextView>(R.id.tv_group_name4).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float4).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range4).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range4).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent4).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent4).setTextColor(color2)
                }
                5 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click5), it)
                    findViewById<TextView>(R.id.tv_group_name5).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float5).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range5).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range5).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent5).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent5).setTextColor(color2)
                }
                6 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click6), it)
                    findViewById<TextView>(R.id.tv_group_name6).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float6).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range6).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range6).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent6).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent6).setTextColor(color2)
                }
                7 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click7), it)
                    findViewById<TextView>(R.id.tv_group_name7).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float7).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range7).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range7).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent7).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent7).setTextColor(color2)
                }
                // This is the last handled position, so a list of ten or more items never shows
                // its tenth element or any later one.
                8 -> bean?.let { it ->
                    setOnClickListener(findViewById(R.id.tv_click8), it)
                    findViewById<TextView>(R.id.tv_group_name8).text = it.plateName
                    findViewById<TextView>(R.id.tv_category_price_float8).text = it.topName
                    findViewById<NumberTextView>(R.id.tv_plate_range8).text = QuoteUtil.formatPercent(1f * it.plateRate * 100, 2)
                    val color1 = if (it.plateRate == 0f) {
                        black
                    } else {
                        if (it.plateRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_plate_range8).setTextColor(color1)
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent8).text = QuoteUtil.formatPercent(TypeUtils.castToDouble(100 * it.topRate), 2)
                    val color2 = if (it.topRate == 0f) {
                        black
                    } else {
                        if (it.topRate!! > 0) red else green
                    }
                    findViewById<NumberTextView>(R.id.tv_category_price_float_percent8).setTextColor(color2)
                }
            }
            // The counter advances after the when, so it moves on even when the item is null or
            // its index has no branch.
            index++
        }
    }

    /**
     * This private overload takes the row's click view and bean. It shares its name with the
     * override above but is chosen by its two parameters. Each call replaces any earlier listener
     * on that view, so binding new data makes the row open the new board.
     */
    private fun setOnClickListener(clickView: View, plateRankBean: PlateRankBean) {
        clickView.setOnClickListener {
            // Notifies the outer listener first, passing null rather than the tapped view, before
            // the report and the navigation run.
            onClickListener?.onClick(null)
            // Chooses the report by the board type at click time. Only types 1, 2 and 3 send an
            // app-click report, each with its own fixed content string.
            when (plateType) {
                1 -> {
                    EventSender.sendAppClick(ReportEvent().setElementContent("行情_板块tab_行业板块_点击板块"))
                }
                2 -> {
                    EventSender.sendAppClick(ReportEvent().setElementContent("行情_板块tab_概念板块_点击板块"))
                }
                3 -> {
                    EventSender.sendAppClick(ReportEvent().setElementContent("行情_板块tab_地区板块_点击板块"))
                }
            }
            // Builds an explicit intent for InPlateRankActivity from this view's context.
            val intent = Intent(this@NewPlateContentLayout.context, InPlateRankActivity::class.java)
            // Passes the plateCode and plateName of the bean captured when the row was bound,
            // under the keys plate_key and plate_name_key.
            intent.putExtra("plate_key", plateRankBean.plateCode)
            intent.putExtra("plate_name_key", plateRankBean.plateName)
            // Runs last, after the outer callback and the report have already been sent.
            context.startActivity(intent)
        }
    }
}
