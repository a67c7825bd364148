/*
 * Shows a dismissable advertisement banner inflated from a layout into this RelativeLayout, with a
 * text set through setData. Tapping the touch area or the close button hides the view first, then
 * tells the optional OnShareListener which of the two was tapped, then reports the click to the
 * Sensors analytics helper.
 */
package com.sina.licaishi_discover.sections.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R

class HomeAdvertisementView : RelativeLayout {
    private var shareListener: OnShareListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find mTouchArea, mShareClose and mShareContent, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.lcs_discover_dialog_home_advertisement, this)

        findViewById<RelativeLayout>(R.id.mTouchArea).setOnClickListener {
            // The view is hidden even when no listener is set, since the listener call is
            // null-safe.
            dismiss()
            shareListener?.onItemClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<FrameLayout>(R.id.mShareClose).setOnClickListener {
            dismiss()
            shareListener?.onCloseClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    /**
     * Only sets visibility to GONE; the view stays attached and can be shown again by resetting
     * visibility.
     */
    fun dismiss() {
        visibility = View.GONE
    }

    /**
     * Desc: setter
     */
    fun setOnShareListener(lister: OnShareListener) {
        shareListener = lister
    }

    /**
     * Desc:分享的菜单点击
     */
    interface OnShareListener {
        fun onDismiss()
        fun onItemClick()
        fun onCloseClick()
    }

    fun setData(title: String) {
        findViewById<TextView>(R.id.mShareContent).text = title
    }
}
