/*
 * Shows a full-screen, transparent, focusable guide popup that moves the layout's switch so it
 * sits where the given view appears on screen. Tapping the background view dismisses it. The
 * context is cast to Activity, so any other Context throws.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Switch

import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

class MyStockGroupManagerGuidePopupWindow(mContext: Context, relativeView: View) : PopupWindow() {
    init {
        contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.lcs_quotation_mystock_group_manager_guide, null, false)
        width = ScreenUtil.getScreenWidth((mContext as Activity?)).toInt()
        height = ScreenUtil.getScreenHeight((mContext as Activity?)).toInt()
        isOutsideTouchable=true
        isFocusable=true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //将开关按钮对齐到关联视图的位置
        val layoutParams=(contentView.findViewById<View>(R.id.swButton) as Switch).layoutParams as RelativeLayout.LayoutParams
        val rect = Rect()
        relativeView.getGlobalVisibleRect(rect)
        // The global rect includes the status bar, so its height is subtracted to turn the view's
        // top into a margin inside the popup content.
        layoutParams.topMargin=rect.top-StatusBarUtil.getStatusBarHeight(mContext)
        layoutParams.leftMargin=rect.left
        (contentView.findViewById<View>(R.id.swButton) as Switch).layoutParams=layoutParams

        contentView.findViewById<View>(R.id.tvBackground).setOnClickListener {
            dismiss()
        }
    }
}
