/*
 * Shows a full-screen popup for picking a chart line type from lineTypes. The chosen position is
 * kept in the private lineIndex and exposed through lineTypeIndex and lineType. Rows are tagged
 * TextViews in llContainer whose String tags are parsed to positions. Init colors them with
 * dealLineTypeSelectedStatus and then attaches click handlers in initListener, and a click on a
 * different row stores its position, recolors and dismisses. showAvg5LineType shows or hides the
 * tvAvgK5d row and tvAvg5Divide, and updatePopContentPosition places the container under the
 * anchor once.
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
import com.nortevio.chart.model.LineType
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

/**
 * 功能：自选分组分时K线类型切换弹窗
 */
class MyStockMoreLineTypePopupWindow(private val mContext: Context, relativeView: View, lineIndex: Int) : PopupWindow() {
    private var mRelativeView: View? = null
    private var hasUpdate = false
    /**
     * Position into lineTypes; starts at 0 and receives the constructor value in init.
     */
    private var lineIndex = 0

    /**
     * Only the first call acts. With density 3, an anchor with left 30, width 300 and bottom 400,
     * and a status bar of 75: top = 400 + 18 - 75 = 343 and left = 30 + 150 - 165 = 15.
     */
    fun updatePopContentPosition() {
        if (!hasUpdate) {
            hasUpdate = true
            val layoutParams = contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams
            val rect = Rect()
            if (mRelativeView != null) {
                mRelativeView!!.getGlobalVisibleRect(rect)
            }
            layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt() - StatusBarUtil.getStatusBarHeight(mContext)
            layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
            contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams = layoutParams
        }
    }

    /**
     * Highlights the tagged TextView whose parsed tag equals lineIndex and resets all others; tags
     * that are not Strings never match.
     */
    private fun dealLineTypeSelectedStatus() {
        val childCount = contentView.findViewById<LinearLayout>(R.id.llContainer).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                if (view.tag != null && view is TextView) {
                    val textView = view
                    val tag = view.tag
                    var lineTypeIndex: Int? = null
                    if (tag is String) {
                        lineTypeIndex = tag.toInt()
                    }
                    if (lineTypeIndex == null || lineTypeIndex != lineIndex) {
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
                // Only tagged children become clickable rows.
                if (childView.tag == null) continue
                if (childView is TextView) {
                    childView.setOnClickListener { v ->
                        val lineTypeIndex: Int
                        val tag = childView.tag
                        // The tag is read when clicked; a tag that is not a String maps to
                        // position 0.
                        lineTypeIndex = if (tag is String) {
                            tag.toInt()
                        } else {
                            0
                        }
                        // A click on the current row leaves both the state and the popup
                        // unchanged.
                        if (lineTypeIndex != lineIndex) {
                            lineIndex = lineTypeIndex
                            dealLineTypeSelectedStatus()
                            dismiss()
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }
        }
    }

    val lineTypeIndex: Int
        get() = lineIndex
    val lineType: LineType
        get() {
            // Positions out of range, such as 9 or more with nine entries, fall back to
            // LineType.avg, which is also lineTypes[0].
            return if (lineIndex in lineTypes.indices) {
                lineTypes[lineIndex]
            } else LineType.avg
        }

    /**
     * GONE also takes the row and its divider out of layout, so the container shrinks; their click
     * handlers stay attached.
     */
    fun showAvg5LineType(showAvg5: Boolean) {
        if (showAvg5) {
            contentView.findViewById<TextView>(R.id.tvAvgK5d).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvAvg5Divide).visibility = View.VISIBLE
        } else {
            contentView.findViewById<TextView>(R.id.tvAvgK5d).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvAvg5Divide).visibility = View.GONE
        }
    }

    companion object {
        /**
         * A row's parsed tag is its position in this array, so the order here decides which type
         * each row selects: index 1 is avg5d and index 8 is k1M.
         */
        val lineTypes = arrayOf(LineType.avg, LineType.avg5d, LineType.k5m, LineType.k15m, LineType.k30m, LineType.k60m, LineType.k1d, LineType.k1w, LineType.k1M)
    }

    init {
        val pop = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_linetype_layout, null, false)
        contentView = pop
        mRelativeView = relativeView
        this.lineIndex = lineIndex
        width = ScreenUtil.getScreenWidth(mContext as Activity?)
        height = ScreenUtil.getScreenHeight(mContext as Activity?)
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        // Runs after lineIndex is set, so the starting row is highlighted before any click handler
        // exists.
        dealLineTypeSelectedStatus()
        initListener()
    }
}
