/*
 * Shows a small reward pop-up with an icon loaded by Glide, a reward name, a close control and a
 * receive button. The caller passes the icon source, the text, the listener and the last-round
 * flag through show(), which stores them in the public fields. onViewCreated reads those fields
 * later to fill the layout, so they must be set before the view is built. The receive button calls
 * the listener first and then dismisses. The other lifecycle overrides wrap their super calls with
 * tracing hooks: the begin hook runs before the super call and the end hook after it.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_discover.base.BaseDialogFragment

@NBSInstrumented
class LiveNewRewardGiftDialog : BaseDialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * rewardIcon, rewardText, onClickListener and isLastRound are read only in onViewCreated, so
     * changing them after the view exists does not update the screen.
     */
    var rewardIcon: String? = null
    var rewardText: String? = null
    var onClickListener: rewardClickListener? = null
    var isLastRound: Boolean = false
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog", container)
        // The dialog already exists when onCreateView runs, so its window can be styled here; the
        // safe calls skip all styling when there is no dialog.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        // Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        // Wrap-content sizing lets the pop-up take the size of its layout instead of the default
        // dialog width.
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        isCancelable = true
        // attachToRoot is false because the fragment attaches the returned view itself.
        var view: View = inflater.inflate(R.layout.live_reward_gift_layout, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disallowing hardware bitmaps keeps the decoded icon a regular bitmap.
        val requestOption = RequestOptions().disallowHardwareConfig()
        // Glide.with(view) ties the request to the lifecycle of whatever hosts the icon view, and
        // the result goes into that same view.
        Glide.with(requireView().findViewById<ImageView>(R.id.reward_icon)).load(rewardIcon).apply(requestOption).into(requireView().findViewById<ImageView>(R.id.reward_icon));
        requireView().findViewById<TextView>(R.id.reward_name).text = rewardText;
        // dismissAllowingStateLoss lets a tap close the dialog even after its state is saved; the
        // click is reported to analytics after dismissal.
        requireView().findViewById<ImageView>(R.id.reward_close).setOnClickListener { clickedView ->
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        // The listener runs before dismissal, while the dialog is still attached; with a null
        // listener the button only closes the dialog.
        requireView().findViewById<TextView>(R.id.reward_btn).setOnClickListener { clickedView ->
            onClickListener?.onReceiveClick()
            dismissAllowingStateLoss()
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
    }

    /**
     * Assigning the fields after super.show() still works because show() commits its transaction
     * asynchronously, so onViewCreated runs later and sees the new values.
     */
    fun show(manager: FragmentManager, tag: String?, rewardIcon: String, rewardText: String, onClickListener: rewardClickListener, isLastRound: Boolean) {
        super.show(manager, tag)
        this.rewardIcon = rewardIcon
        this.rewardText = rewardText
        this.onClickListener = onClickListener
        this.isLastRound = isLastRound
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the whole create phase is measured.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onPause() {
        // Reports the pause together with the current visibility before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.LiveNewRewardGiftDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Callback for the receive button only; closing through reward_close never calls it.
     */
    interface rewardClickListener {
        fun onReceiveClick()
    }

}
