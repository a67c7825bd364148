/*
 * Shows a push-notification dialog with three buttons: close, open and confirm-open. The layout
 * comes from getLayoutId. Each button dismisses the dialog, calls the matching OnPushListener
 * method and records the click with Sensors analytics.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.widget.ImageView
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R

class PushOpenDialog : BaseDialogFragment() {

    interface OnPushListener{
        fun close()
        fun open()
        fun openSure()
    }
    private var  pushListener:OnPushListener?=null
    override fun getLayoutId(): Int {
        return R.layout.dialog_lcs_push_open
    }

    /**
     * Each handler dismisses before calling the listener; with no listener set, a tap only closes
     * the dialog.
     */
    override fun setViewListener() {
        view!!.findViewById<ImageView>(R.id.btnClose)!!.setOnClickListener {
            dismiss()
            pushListener?.close()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<TextView>(R.id.btnOpen)!!.setOnClickListener {
            dismiss()
            pushListener?.open()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<TextView>(R.id.tv_open_sure)!!.setOnClickListener {
            dismiss()
            pushListener?.openSure()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setOnPushListener(listener:OnPushListener){
        pushListener=listener
    }
}
