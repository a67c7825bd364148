/*
 * Shows the same reward pop-up as a full-height panel docked to the right edge of the screen. Data
 * flows as in the other dialog: show() stores the icon source, the text, the listener and the
 * last-round flag, and onViewCreated reads them to load the icon with Glide, set the name and
 * choose which label is visible. onCreate sets the frameless style and onCreateView sizes and
 * places the window, both before the view is filled. The lifecycle overrides wrap their super
 * calls with tracing hooks, and the annotated ones also report the fragment's visibility and
 * clicks to the analytics helper.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.pelrezo.framework.util.ScreenUtil

@NBSInstrumented
class LiveNewRewardGiftLandDialog : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * rewardIcon, rewardText, onClickListener and isLastRound are read only in onViewCreated, so
     * they must be assigned before the view is created.
     */
    var rewardIcon: String? = null
    var rewardText: String? = null
    var onClickListener: rewardClickListener? = null
    var isLastRound: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which happens after onCreate.
        // STYLE_NO_FRAME drops the default frame, and dialog_right_with_anim supplies the window
        // theme.
        setStyle(STYLE_NO_FRAME, R.style.dialog_right_with_anim)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog", container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        // Colour 0 is fully transparent, so only the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        // RIGHT gravity together with MATCH_PARENT height pins the panel to the right edge at full
        // height.
        params?.gravity = Gravity.RIGHT
        // The width is the result of ScreenUtil.dip2px for 375, and toInt() drops any fraction.
        params?.width = ScreenUtil.dip2px(context, 375f).toInt()
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        isCancelable = true
        // attachToRoot is false because the fragment attaches the returned view itself.
        var view: View = inflater.inflate(R.layout.live_reward_gift_land_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disallowing hardware bitmaps keeps the decoded icon a regular bitmap.
        val requestOption = RequestOptions().disallowHardwareConfig()
        Glide.with(requireView().findViewById<ImageView>(R.id.reward_icon)).load(rewardIcon).apply(requestOption).into(requireView().findViewById<ImageView>(R.id.reward_icon));
        requireView().findViewById<TextView>(R.id.reward_name).text = rewardText;
        // Here the close target is the reward_close_bock layout. dismiss() commits normally, so it
        // expects that the fragment's state has not yet been saved.
        requireView().findViewById<RelativeLayout>(R.id.reward_close_bock).setOnClickListener { clickedView ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        // The listener runs before dismissal; with a null listener the button only closes the
        // panel.
        requireView().findViewById<TextView>(R.id.reward_btn).setOnClickListener { clickedView ->
            onClickListener?.onReceiveClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        // Exactly one label is visible: last_gift when isLastRound is true, normal_gift otherwise.
        if (isLastRound) {
            requireView().findViewById<TextView>(R.id.normal_gift).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.last_gift).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.normal_gift).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.last_gift).visibility = View.GONE
        }
        // Reports the created view to the analytics helper only after the listeners and labels are
        // in place.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Assigning the fields after super.show() still works because the transaction commits
     * asynchronously and onViewCreated runs later.
     */
    fun show(manager: FragmentManager, tag: String?, rewardIcon: String, rewardText: String, onClickListener: rewardClickListener, isLastRound: Boolean) {
        super.show(manager, tag)
        this.rewardIcon = rewardIcon
        this.rewardText = rewardText
        this.onClickListener = onClickListener
        this.isLastRound = isLastRound
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards each hidden-state change to the analytics helper after the superclass handles
        // it.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // Reports the pause together with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The begin and end hooks bracket super.onResume, and the analytics resume event is sent
        // last.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftLandDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint goes to the tracing hook first and to the analytics helper last,
        // around the super call.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Callback for the receive button only; closing through reward_close_bock never calls it.
     */
    interface rewardClickListener {
        fun onReceiveClick()
    }

}
