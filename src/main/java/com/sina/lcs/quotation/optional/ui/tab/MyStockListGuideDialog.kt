/*
 * Shows a guide dialog over a transparent background, pinned to the bottom of the screen at full
 * display width and built from one fixed layout. onCreateView inflates the layout and
 * onViewCreated wires two click targets. The image with id iv stores a preference flag, opens
 * stock search and sends a click event. A tap elsewhere on the root view dismisses the dialog.
 * onStart sizes the window after super.onStart, when the dialog window exists, and the other
 * overrides carry the same NBS timing brackets and Sensors tracking around each super call.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.pelrezo.framework.util.PreferenceUtil

@NBSInstrumented
class MyStockListGuideDialog : DialogFragment() {
    @JvmField
    var _nbs_trace : NBSTraceUnit? = null

    
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        super.onStart()
        // The window can only be styled once super.onStart has created and shown the dialog. If
        // the dialog or its window is null, the elvis returns the Unit result of fragmentStartEnd,
        // so the NBS end marker is still recorded on this early exit.
        val window = dialog?.window ?: return NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        window.setBackgroundDrawableResource(R.color.transparent)
        val metrics = DisplayMetrics()
        // Same early exit when the fragment has no activity. The activity is needed only to read
        // the display metrics.
        val activity : FragmentActivity = activity ?: return NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        // Width is taken from the whole display: a 1080-pixel-wide screen gives a 1080-pixel-wide
        // dialog. Height wraps the content, and BOTTOM gravity keeps the dialog on the screen's
        // lower edge.
        attributes.width = metrics.widthPixels
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes must be assigned back to the window for the changed gravity and size to
        // take effect.
        window.attributes = attributes
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog", container)
        val inflate = inflater.inflate(R.layout.dialog_guide_mystock_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        return inflate
    }
    
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle? ) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the root returned by onCreateView, the same view passed in here. The !!
        // throws if the layout holds no ImageView with id iv.
        this.view?.findViewById<ImageView>(R.id.iv)!!.setOnClickListener {
            // Stores true under "show_stock_guide" before navigating. This handler does not dismiss
            // the dialog.
            PreferenceUtil.put(activity, "show_stock_guide", true)
            StockDetailNavHelper.startStockSearchActivity(activity)
            // Sends a fixed element-content label through EventSender, in addition to the Sensors
            // click tracking below.
            EventSender.sendEvent(AppClickEvent().setElementContent("自选tab_空态_引导蒙层_加自选按钮"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A tap on the image is consumed by the image's own listener. Only taps elsewhere on the
        // root reach this listener and close the dialog.
        view.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
    
    override fun onCreate(savedInstanceState: Bundle? ) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }
    
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean ) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }
    
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }
    
    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.MyStockListGuideDialog")
        // Sensors resume tracking runs only after the NBS resume bracket around super.onResume has
        // closed.
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }
    
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
