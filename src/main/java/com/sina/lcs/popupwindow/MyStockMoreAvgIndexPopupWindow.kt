/*
 * Offers a full-screen popup whose container rows are options, each a TextView tagged with its
 * position as a String. The constructor stores the starting position, colours the rows and
 * attaches click listeners. Choosing a different row updates indexPosition, recolours and
 * dismisses, so indexPosition and indexName can be read after dismissal. The owner must call
 * updatePopContentPosition to place the container under the anchor view.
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

import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

class MyStockMoreAvgIndexPopupWindow(mContext: Context, relativeView: View, indexPosition: Int) : PopupWindow() {
    /**
     * Kept as fields because updatePopContentPosition runs after construction and needs the anchor
     * and context.
     */
    private var mRelativeView: View? = null
    private var mContext: Context? = null
    /**
     * Zero-based selected option; outside code can read it but only a row click changes it.
     */
    var indexPosition: Int = 0
        private set
    /**
     * Makes updatePopContentPosition run once per instance; later calls keep the first margins
     * even if the anchor has moved.
     */
    private var hasUpdate = false

    val indexName: String
        get() {
            // indexNames has a single entry, so only position 0 is looked up; any other position,
            // such as 2, gets the same literal from the fallback.
            if (indexPosition in 0 until indexNames.size) {
                return indexNames[indexPosition]
            }
            return "成交量"
        }

    init {

        contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_avg_index_layout, null, false)
        this.mContext = mContext
        mRelativeView = relativeView
        this.indexPosition = indexPosition
        width = ScreenUtil.getScreenWidth(mContext as Activity?).toInt()
        height = ScreenUtil.getScreenHeight(mContext).toInt()
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Must follow the inflation and the assignment of indexPosition, because it reads both.
        dealLineTypeSelectedStatus()

        initListener()
    }

    fun updatePopContentPosition() {
        if (!hasUpdate) {
            hasUpdate = true
            val layoutParams = contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams

            val rect = Rect()
            if (mRelativeView != null) {
                mRelativeView!!.getGlobalVisibleRect(rect)
            }

            // The container starts 6dp below the anchor's bottom, measured below the status bar.
            // For example, bottom 300px, density 3 (6dp = 18px) and a 72px status bar give 300 +
            // 18 - 72 = 246.
            layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt() - StatusBarUtil.getStatusBarHeight(mContext)
            // The container's left edge sits 55dp left of the anchor's centre: left 100, width 200
            // and 55dp = 165px give 100 + 100 - 165 = 35.
            layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
            contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams = layoutParams
        }
    }

    private fun dealLineTypeSelectedStatus() {
        contentView.findViewById<LinearLayout>(R.id.llContainer).childCount.let { count ->
            if (count > 0) {
                for (i in 0 until count) {
                    val child = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                    if (child.tag != null && child is TextView) {
                        // A String tag such as "3" becomes 3, and a non-numeric String makes toInt
                        // throw. Any other tag type gives null.
                        val position = child.tag.let {
                            if (it is String) {
                                it.toInt()
                            } else
                                null
                        }
                        // Only the row whose tag equals indexPosition gets the highlight colour. A
                        // null position, from a non-String tag, always gets the normal colour.
                        if (position == null || position != indexPosition) {
                            child.setTextColor(Color.parseColor("#1F2A32"))
                        } else {
                            child.setTextColor(Color.parseColor("#FF4400"))
                        }
                    }
                }
            }
        }
    }

    private fun initListener() {
        contentView.findViewById<TextView>(R.id.tvBackground).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<LinearLayout>(R.id.llContainer).childCount.let { count ->
            if (count > 0) {
                for (i in 0 until count) {
                    val child = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                    if (child.tag != null && child is TextView) {
                        child.setOnClickListener {
                            val index = child.tag.let {
                                if (it is String) {
                                    it.toInt()
                                } else
                                    null
                            }
                            // A row whose tag is not a String counts as position 0.
                            val newIndex = index ?: 0
                            // Tapping the row that is already selected does nothing and leaves the
                            // popup open.
                            if (newIndex != this.indexPosition) {
                                this.indexPosition = newIndex
                                dealLineTypeSelectedStatus()
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        val indexNames = arrayOf("成交量")
    }

}
