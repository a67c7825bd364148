/*
 * Shows a full-screen, transparent guide popup whose container is placed once, at construction,
 * just below the given view and offset from its horizontal centre. Tapping the background view
 * dismisses it. The context must be an Activity because of the cast used for the width.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.sina.lcs.quotation.R
import com.pelrezo.framework.util.ScreenUtil

class MyStockMoreFunctionGuidePopupWindow(mContext: Context, relativeView: View) : PopupWindow() {
    init {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_quotation_mystock_more_function_guide, null, false)
        width = ScreenUtil.getScreenWidth(mContext as Activity?).toInt()
        height = ScreenUtil.getScreenHeight(mContext).toInt()
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //将内容区域定位到关联视图下方
        val layoutParams = contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams as RelativeLayout.LayoutParams
        val rect = Rect()
        relativeView.getGlobalVisibleRect(rect)
        // No status bar height is subtracted here, so the top margin is the anchor's bottom in
        // global coordinates plus 6dp.
        layoutParams.topMargin = (rect.bottom + ScreenUtil.dip2px(mContext, 6f)).toInt()
        // Example: left 40, width 120 and 55dp = 165px at density 3 give 40 + 60 - 165 = -65, a
        // negative margin.
        layoutParams.leftMargin = (rect.left + rect.width() / 2 - ScreenUtil.dip2px(mContext, 55f)).toInt()
        contentView.findViewById<LinearLayout>(R.id.llContainer).layoutParams = layoutParams

        contentView.findViewById<TextView>(R.id.tvBackground).setOnClickListener {
            dismiss()
        }

    }
}
