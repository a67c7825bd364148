/*
 * Provides a full-screen popup for choosing how many columns to show, with one tagged TextView row
 * per choice inside the container. The constructor takes a zero-based column index, highlights its
 * row and attaches click listeners. A click on another row stores the new index, recolours the
 * rows and dismisses the popup. Callers can then read the choice as an index, as a one-based
 * column count or as a label. updatePopContentPosition must be called to place the container under
 * the anchor view, and it works only once. showMoreOneColumn shows or hides the rows beyond the
 * first.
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

class MyStockMoreColumnPopupWindow(mContext: Context, relativeView: View, columnIndex: Int) : PopupWindow() {
    private var mRelativeView: View? = null
    private var mContext: Context? = null
    /**
     * Labels indexed by curColumnIndex. Indexes 0 to 3 are valid, one for each label.
     */
    private var columnNames = arrayOf("单列", "双列", "三列", "四列")
    /**
     * Zero-based. It is set by the constructor without a range check and afterwards only by row
     * clicks.
     */
    private var curColumnIndex = 0
    private var hasUpdate = false

    val curSelectedColumnText: String
        get() = if (curColumnIndex in 0 until columnNames.size) columnNames[curColumnIndex] else columnNames[0]

    val curSelectedColumnIndex: Int
        get() = curColumnIndex


    val curSelectedColumn: Int
        get() = curColumnIndex + 1

    init {

        contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_column_layout, null, false)
        this.mContext = mContext
        mRelativeView = relativeView
        curColumnIndex = columnIndex
        width = ScreenUtil.getScreenWidth(mContext as Activity?).toInt()
        height = ScreenUtil.getScreenHeight(mContext).toInt()
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // If the starting index matches no row tag, no row is highlighted.
        dealColumnSelectedStatus()

        initListener()
    }

    fun updatePopContentPosition() {
        // Guard flag: the anchor's rect is read on the first call only.
        if (!hasUpdate) {
            hasUpdate = true
            val layoutParams = contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams

            val rect = Rect()
            // Without an anchor the rect stays empty, so the margins come only from the dp offsets
            // and the status bar height.
            if (mRelativeView != null) {
                mRelativeView!!.getGlobalVisibleRect(rect)
            }

            // The 6dp gap is added below the anchor, and the status bar height is removed because
            // the global rect is counted from the top of the screen.
            layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt() - StatusBarUtil.getStatusBarHeight(mContext)
            // The left edge starts at the anchor's horizontal centre minus 55dp.
            layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
            contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams = layoutParams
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
                            // Rows with a non-String tag choose index 0, the single-column option.
                            val newIndex = index ?: 0
                            // Re-selecting the current column keeps the popup open and changes
                            // nothing.
                            if (newIndex != this.curColumnIndex) {
                                this.curColumnIndex = newIndex
                                dealColumnSelectedStatus()
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun dealColumnSelectedStatus() {
        contentView.findViewById<LinearLayout>(R.id.llContainer).childCount.let { count ->
            if (count > 0) {
                for (i in 0 until count) {
                    val child = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                    if (child.tag != null && child is TextView) {
                        val position = child.tag.let {
                            if (it is String) {
                                it.toInt()
                            } else
                                null
                        }
                        // A null position, from a non-String tag, always takes the unselected
                        // colour.
                        if (position == null || position != curColumnIndex) {
                            child.setTextColor(Color.parseColor("#1F2A32"))
                        } else {
                            child.setTextColor(Color.parseColor("#FF4400"))
                        }
                    }
                }
            }
        }
    }

    /**
     * The true branch shows the double, three and four column rows and dividers 2 and 3, and the
     * false branch hides them. Other rows are untouched. curColumnIndex is not changed, so a
     * hidden row can stay the selected one.
     */
    fun showMoreOneColumn(showMoreOnColumn: Boolean) {
        if (showMoreOnColumn) {
            contentView.findViewById<TextView>(R.id.tvDoubleColumn).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvDivide2).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvThreeColumn).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvDivide3).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tvFourColumn).visibility = View.VISIBLE
        } else {
            contentView.findViewById<TextView>(R.id.tvDoubleColumn).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvDivide2).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvThreeColumn).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvDivide3).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tvFourColumn).visibility = View.GONE
        }
    }
}
