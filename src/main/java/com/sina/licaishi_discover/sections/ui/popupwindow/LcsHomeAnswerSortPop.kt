/*
 * Shows a fixed-size popup with three sort options, maps taps on them to indices 0, 1 and 2, and
 * reports the chosen index through an optional listener. The constructor inflates the layout,
 * wires the three click handlers and then highlights the option for the initial sort. Each tap
 * recolors the options, calls the listener, dismisses the popup and logs the click with the
 * Sensors Data tracker.
 */
package com.sina.licaishi_discover.sections.ui.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.pelrezo.framework.util.ScreenUtil

/**
 * sortTexts holds the labels indexed by sort position, and mSort is the index highlighted when the
 * popup opens.
 */
class LcsHomeAnswerSortPop(context: Context, mSort: Int, sortTexts: Array<String>, sortListener: OnAnswerSortClickListener?) : PopupWindow() {
    var sortTexts: Array<String>
    var mSort: Int

    interface OnAnswerSortClickListener {
        fun onSortClick(index: Int)
    }

    init {
        this.mSort = mSort
        this.sortTexts = sortTexts
        val view = LayoutInflater.from(context).inflate(R.layout.pop_answer_sort_layout, null, false)
        contentView = view
        // Width and height are fixed dp sizes converted to pixels, so the layout must fit within
        // 136 by 151 dp.
        width = ScreenUtil.dp2px(context, 136f).toInt()
        height = ScreenUtil.dp2px(context, 151f).toInt()
        // 点外面 popupWindow dismiss
        this.isOutsideTouchable =true
        //获取焦点
        isFocusable = true
        //设置背景颜色
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<TextView>(R.id.tv_rate).setOnClickListener(View.OnClickListener {
            // The tv_rate option is index 0; tv_number and tv_time below are 1 and 2.
            setSelectedSort(0, this.sortTexts);
            sortListener?.onSortClick(0);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        contentView.findViewById<TextView>(R.id.tv_number).setOnClickListener(View.OnClickListener {
            setSelectedSort(1, this.sortTexts);
            sortListener?.onSortClick(1);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        contentView.findViewById<TextView>(R.id.tv_time).setOnClickListener(View.OnClickListener {
            setSelectedSort(2, this.sortTexts);
            sortListener?.onSortClick(2);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        // This runs last because setSelectedSort reads the inflated contentView.
        setSelectedSort(mSort, sortTexts)
    }

    private fun setSelectedSort(sort: Int, sortTexts: Array<String>) {
        // The sort index must lie within sortTexts; an out-of-range value throws.
        val selected = sortTexts[sort]

        // Matching is by displayed text, not view id: with sortTexts ["A","B","C"] and sort 1,
        // whichever view shows "B" gets the first color. If no view text matches, none is
        // highlighted.
        if (contentView.findViewById<TextView>(R.id.tv_rate).text.toString() == selected) {
            contentView.findViewById<TextView>(R.id.tv_rate).setTextColor(Color.parseColor("#FF2319"))
        } else {
            contentView.findViewById<TextView>(R.id.tv_rate).setTextColor(Color.parseColor("#333333"))
        }

        if (contentView.findViewById<TextView>(R.id.tv_number).text.toString() == selected) {
            contentView.findViewById<TextView>(R.id.tv_number).setTextColor(Color.parseColor("#FF2319"))
        } else {
            contentView.findViewById<TextView>(R.id.tv_number).setTextColor(Color.parseColor("#333333"))
        }



        if (contentView.findViewById<TextView>(R.id.tv_time).text.toString() == selected) {
            contentView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#FF2319"))
        } else {
            contentView.findViewById<TextView>(R.id.tv_time).setTextColor(Color.parseColor("#333333"))
        }
    }
}
