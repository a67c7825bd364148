/*
 * Shows a topic introduction as a bottom-anchored, full-width dialog with a close icon, a heading,
 * a rounded image, a topic title and a description. Callers assign the four public text and URL
 * properties, and onViewCreated copies them into the inflated layout once. onCreateDialog supplies
 * the styled Dialog, onCreateView inflates the content, and onStart then sizes, positions and dims
 * the window. Each lifecycle override wraps its super call between NBSFragmentSession or
 * NBSTraceEngine begin and end calls, so those calls stay paired around the framework work.
 */
package cn.bravelix.perofficial.ui.activity.talk.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_discover.base.BaseDialogFragment

@NBSInstrumented
class TalkIntroduceDialogFragment :BaseDialogFragment()
{
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mLayoutView: View? = null

    /**
     * These values are read only in onViewCreated, so they must be set before the view is created;
     * changing them afterwards does not update the dialog.
     */
    var title: String? = "话题介绍"
    var imageUrl: String? = ""
    var talkTitle: String? = ""
    var talkDes: String? = ""

    override fun onStart()
    {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment")
        super.onStart()
        // The window exists only once super.onStart has run. The !! throws if the fragment is used
        // without a dialog.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        // Darkens the activity behind the dialog to 70% dim.
        params.dimAmount = 0.7f
        // Full width with wrap-content height, together with bottom gravity, makes the dialog sit
        // along the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes object is assigned back so the window applies the edited values.
        window.attributes = params
        if (dialog != null)
        {
            // The order matters: isCancelable(false) is passed to the dialog first, and
            // setCanceledOnTouchOutside(true) then re-enables cancelling on the dialog. If the
            // order were reversed, the false value would disable outside taps.
            isCancelable = false
            /*点击dialog外部取消dialog*/
            dialog!!.setCanceledOnTouchOutside(true)
        }
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        return Dialog(requireActivity(), R.style.AlertDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment", container)
        // A window feature must be requested before content is added, and onCreateView runs before
        // the dialog's content view is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mLayoutView = inflater.inflate(R.layout.dialog_talk_introduce, container, false)

        val layoutView = mLayoutView
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment")
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dismissAllowingStateLoss avoids an exception if the close icon is tapped after the host
        // state has been saved.
        requireView().findViewById<ImageView>(R.id.dialogCancel).setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.dialogTitle).text = title

        // A null imageUrl becomes an empty string so Glide gets a non-null model. The corner
        // radius is 12 pixels.
        Glide.with(this)
            .load(imageUrl?:"")
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(12))
                )
            .into(requireView().findViewById<ImageView>(R.id.talkDialogImage))

        requireView().findViewById<TextView>(R.id.talkDialogTitle).text = talkTitle

        requireView().findViewById<TextView>(R.id.talkDialogDes).text = talkDes

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Tracing starts before super.onCreate and the matching end call follows it, the same
        // bracket pattern the other overrides use.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause()
    {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume()
    {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
            "cn.bravelix.perofficial.ui.activity.talk.dialog.TalkIntroduceDialogFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean)
    {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
