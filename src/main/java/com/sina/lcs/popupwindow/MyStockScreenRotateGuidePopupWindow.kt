/*
 * Shows a full-screen, focusable popup built from a guide layout. The popup dismisses itself when
 * its background text view is tapped, then reports that click to the analytics helper.
 */
package com.sina.lcs.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.R
import com.pelrezo.framework.util.ScreenUtil

class MyStockScreenRotateGuidePopupWindow(mContext: Context) : PopupWindow() {

	init {

		contentView = LayoutInflater
			.from(mContext)
			.inflate(R.layout.lcs_quotation_mystock_screen_rotate_guide, null, false)

		// The cast needs mContext to be an Activity or null; any other Context throws
		// ClassCastException.
		width = ScreenUtil.getScreenWidth(mContext as Activity?)
		height = ScreenUtil.getScreenHeight(mContext as Activity?)

		isOutsideTouchable = true
		isFocusable = true
		setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		contentView.findViewById<TextView>(R.id.tvBackground).setOnClickListener { view ->
			dismiss()
			SensorsDataAutoTrackHelper.trackViewOnClick(view)
		}
	}

}
