/*
 * Shows a full-screen, transparent popup that lists one row per group in mGroupList, highlights
 * the row at groupIndex and lets the user pick another group. The init block inflates the layout
 * and sizes the window to the screen. It then has initView build the rows inside llContainer, and
 * initListener makes the background dismiss the popup. Each row's tag holds its list index, which
 * the shared clickListener compares with groupIndex; on a change it stores the new index and
 * dismisses, so groupIndex and curGroupModel report the choice afterwards.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

/**
 * 功能：自选分组切换弹窗
 */
class MyStockMoreGroupPopupWindow(private val mContext: Context, private val mGroupList: ArrayList<MGroupModel>, relativeView: View, groupIndex: Int) : PopupWindow() {
    private var mRelativeView: View? = null
    /**
     * Makes updatePopContentPosition one-shot: only its first call reads the anchor and changes
     * margins.
     */
    private var hasUpdate = false
    /**
     * Index into mGroupList; changed from outside only through a row click, and it may lie outside
     * the list.
     */
    var groupIndex = groupIndex
        private set

    /**
     * Handles clicks on every group row. Untagged children are skipped by the tag check. Group
     * rows get an Int tag in initView, which is why the cast is to Int.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        val childCount = contentView.findViewById<LinearLayout>(R.id.llContainer).childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = contentView.findViewById<LinearLayout>(R.id.llContainer).getChildAt(i)
                if (view is TextView && view.tag != null) {
                    if (view === v) {
                        view.setTextColor(Color.parseColor("#FF4400"))
                        val tag = view.tag as Int
                        // Clicking the row that is already selected keeps the popup open; only a
                        // different group updates groupIndex and dismisses.
                        if (tag != this.groupIndex) {
                            this.groupIndex = tag
                            dismiss()
                        }
                    } else {
                        view.setTextColor(Color.parseColor("#1F2A32"))
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Top margin is 6dp below the anchor's bottom, less the status bar height, and left margin is
     * the anchor's centre less 55dp. With density 2, an anchor spanning 100 to 300 with bottom
     * 200, and a status bar of 50: top = 200 + 12 - 50 = 162 and left = 100 + 100 - 110 = 90.
     */
    fun updatePopContentPosition() {
        if (!hasUpdate) {
            hasUpdate = true
            val layoutParams = contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams as FrameLayout.LayoutParams
            val rect = Rect()
            // Without an anchor the rect stays empty, so both margins come from zero coordinates.
            if (mRelativeView != null) {
                mRelativeView!!.getGlobalVisibleRect(rect)
            }
            layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt() - StatusBarUtil.getStatusBarHeight(mContext)
            layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
            // Stops the container from starting left of the screen edge when the anchor sits near
            // the left.
            if (layoutParams.leftMargin < 0) layoutParams.leftMargin = 0
            contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams = layoutParams
        }
    }

    /**
     * Adds one 46dp row per group. A 0.5dp divider, inset 5dp on each side, goes between
     * consecutive rows but not after the last. An empty list adds nothing. clickListener is
     * already set here because it is declared above the init block.
     */
    private fun initView() {
        val mGroupCount = mGroupList.size
        if (mGroupCount > 0) {
            for (i in 0 until mGroupCount) {
                val mGroupTextView = TextView(mContext)
                mGroupTextView.text = mGroupList[i].group_name
                mGroupTextView.textSize = 15f
                mGroupTextView.gravity = Gravity.CENTER
                if (i == groupIndex) {
                    mGroupTextView.setTextColor(Color.parseColor("#FF4400"))
                } else {
                    mGroupTextView.setTextColor(Color.parseColor("#1F2A32"))
                }
                // tag 保存分组下标，点击时据此切换分组
                mGroupTextView.tag = i
                val mLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 46f).toInt())
                contentView.findViewById<LinearLayout>(R.id.llContainer).addView(mGroupTextView, mLayoutParams)
                mGroupTextView.setOnClickListener(clickListener)
                if (i != mGroupList.size - 1) {
                    val view = TextView(mContext)
                    view.setBackgroundColor(Color.parseColor("#E8E8E8"))
                    val lineParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, .5f).toInt())
                    lineParams.leftMargin = ScreenUtil.dip2px(mContext, 5f).toInt()
                    lineParams.rightMargin = lineParams.leftMargin
                    contentView.findViewById<LinearLayout>(R.id.llContainer).addView(view, lineParams)
                }
            }
        }
    }

    private fun initListener() {
        // The background fills the full-screen window, so a tap anywhere outside the rows closes
        // the popup.
        contentView.findViewById<TextView>(R.id.tvBackground).setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    val curGroupModel: MGroupModel?
        get() {
            // Returns null for a negative index, an index past the end, or an empty list.
            if (groupIndex in 0 until mGroupList.size) {
                return mGroupList[groupIndex]
            }
            return null
        }

    init {
        val pop = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_group_layout, null, false)
        contentView = pop
        mRelativeView = relativeView
        this.groupIndex = groupIndex
        // Both casts throw ClassCastException unless mContext is an Activity.
        width = ScreenUtil.getScreenWidth(mContext as Activity?)
        height = ScreenUtil.getScreenHeight(mContext as Activity?)
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        initView()
        initListener()
    }
}
