/*
 * Shows a full-screen popup for choosing one of the indicators in indexNames, with indexPosition
 * marking the current one. Rows come from the inflated layout: every tagged TextView child of
 * llContainer counts as a row, and its String tag is parsed as its position. Init stores the
 * starting position and colors the rows through dealLineTypeSelectedStatus, then initListener
 * attaches the click handlers. A click on another row updates indexPosition, recolors and
 * dismisses, and indexName then maps the position to a name.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

/**
 * 功能：自选分组分时指标切换弹窗
 */
class MyStockMoreIndexPopupWindow(private val mContext: Context, relativeView: View, indexPosition: Int) : PopupWindow() {
    private var mRelativeView: View? = null
    private var hasUpdate = false
    /**
     * Starts at 0 but is overwritten in init before any row is colored.
     */
    var indexPosition = 0
        private set

    /**
     * Only the first call has any effect. Top sits 6dp below the anchor's bottom less the status
     * bar height, and left is the anchor's centre less 55dp.
     */
    fun updatePopContentPosition() {
        if (!hasUpdate) {
            hasUpdate = true
            val linearLayout = contentView.findViewById<LinearLayout>(R.id.llContainer)
            val layoutParams = linearLayout.layoutParams as FrameLayout.LayoutParams
            val rect = Rect()
            if (mRelativeView != null) {
                mRelativeView!!.getGlobalVisibleRect(rect)
            }
            layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt() - StatusBarUtil.getStatusBarHeight(mContext)
            layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
            linearLayout.layoutParams = layoutParams
        }
    }

    /**
     * Recolors every tagged TextView: highlighted when its parsed tag equals indexPosition, normal
     * otherwise. A tag that is not a String never matches, so that row always shows the normal
     * color.
     */
    private fun dealLineTypeSelectedStatus() {
        val childCount = contentView.findViewById<LinearLayout>(R.id.llContainer).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                if (view.tag != null && view is TextView) {
                    val textView = view
                    val tag = view.getTag()
                    var lineTypeIndex: Int? = null
                    if (tag is String)
                        lineTypeIndex = (tag as String).toInt()
                    if (lineTypeIndex == null || lineTypeIndex != indexPosition) {
                        textView.setTextColor(Color.parseColor("#1F2A32"))
                    } else {
                        textView.setTextColor(Color.parseColor("#FF4400"))
                    }
                }
            }
        }
    }

    private fun initListener() {
        contentView.findViewById<TextView>(R.id.tvBackground).setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val childCount = contentView.findViewById<LinearLayout>(R.id.llContainer).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                // Untagged children get no click handler and are never treated as rows.
                if (childView.tag == null) {
                    continue
                }
                if (childView is TextView) {
                    childView.setOnClickListener { v ->
                        val lineTypeIndex: Int
                        // The tag is read at click time; a tag that is not a String selects
                        // position 0.
                        val tag = childView.getTag()
                        if (tag is String)
                            lineTypeIndex = (tag as String).toInt()
                        else
                            lineTypeIndex = 0
                        // Clicking the current row changes nothing and leaves the popup open.
                        if (lineTypeIndex != indexPosition) {
                            indexPosition = lineTypeIndex
                            dealLineTypeSelectedStatus()
                            dismiss()
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }
        }
    }

    val indexName: String
        get() {
            // Out-of-range positions, for example 9 with seven names, fall back to the same name
            // as indexNames[0].
            if (indexPosition in indexNames.indices) {
                return indexNames[indexPosition]
            }
            return "成交量"
        }

    companion object {
        val indexNames = arrayOf("成交量", "MACD", "KDJ", "RSI", "BIAS", "CCI", "WR")
    }

    init {
        val pop = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_index_layout, null, false)
        contentView = pop
        mRelativeView = relativeView
        this.indexPosition = indexPosition
        // Both casts require mContext to be an Activity.
        width = ScreenUtil.getScreenWidth(mContext as Activity?)
        height = ScreenUtil.getScreenHeight(mContext as Activity?)
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        // Must come after the indexPosition assignment so that the starting row is the highlighted
        // one.
        dealLineTypeSelectedStatus()
        initListener()
    }
}
