/*
 * Shows a bottom-anchored prompt after a topic is followed, offering to turn push notifications
 * for it on or off. The caller sets title, topicUserId and the callbacks before showing it.
 * onCreateView inflates the layout, onViewCreated fills the texts and wires the two buttons, and
 * onStart positions and dims the window. Accepting goes through the activity-scoped TalkVM, so
 * that request belongs to the host activity's ViewModel rather than to the dialog. The NBS and
 * Sensors calls wrap each lifecycle step for monitoring and click tracking.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.base.BaseDialogFragment
import com.sina.licaishi_discover.vm.TalkVM
import com.pelrezo.framework.util.ToastUtil

@NBSInstrumented
class AddAttentionDialogFragment : BaseDialogFragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Only onCreateView writes this, and the click wiring looks views up through this.view
     * instead.
     */
    private var mLayoutView: View? = null

    /**
     * Set by the caller before the dialog is shown. The title and topic id are kept in the
     * fragment arguments, so a dialog the system re-creates keeps them; the callbacks are plain
     * properties.
     */
    var title: String?
        get() = requireArguments().getString("title")
        set(value) = requireArguments().putString("title", value)
    /**
     * Both accessors call requireArguments, which relies on the Bundle installed by the init block
     * below.
     */
    var topicUserId: String?
        get() = requireArguments().getString("topicUserId")
        set(value) = requireArguments().putString("topicUserId", value)
    /**
     * Runs at construction, before any setter can be called, so both keys read as empty strings
     * until the caller sets them.
     */
    init {
        arguments = Bundle().apply { putString("title", ""); putString("topicUserId", "") }
    }
    /**
     * After a re-creation these are null, so the buttons then only toast and dismiss, and accept
     * also calls the ViewModel.
     */
    var callBack: CallBack? = null
    var acceptClick: (() -> Unit)? = null
    val attentionDes: String = "我们将在资讯更新时为您推送通知"

    private val talkVM: TalkVM by activityViewModels()

    /**
     * The window is configured after super.onStart: it is pinned to the bottom at full width and
     * content height, with a 0.7 dim behind it.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment")
        super.onStart()
        // Throws NullPointerException if there is no dialog, or no window on it, at this point.
        val window = dialog!!.window!!
        window.setGravity(Gravity.BOTTOM)//设置对话框位置
        val winParams = window.attributes
        winParams.dimAmount = 0.7f
        winParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = winParams
        if (dialog != null) {
            // Clears the fragment's cancelable flag first, then lets a touch outside the window
            // close the dialog.
            isCancelable = false
            dialog!!.setCanceledOnTouchOutside(true)//触摸Dialog外部是否消失
        }
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment")
    }

    /**
     * Returns a plain themed Dialog without calling super, so the base class's onCreateDialog
     * never runs for this class.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AlertDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment",container)
        // The no-title feature has to be requested before the dialog's content view is set, which
        // happens after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mLayoutView = inflater.inflate(R.layout.dialog_talk_attention_natification, container, false)
        val onCreateView = mLayoutView
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment")
        return onCreateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup ends in !!, so a layout missing one of these ids throws here instead of
        // leaving the text blank.
        this.view?.findViewById<TextView>(R.id.attentionNotificationDes)!!.text = attentionDes
        // With the default empty title, the heading shows nothing between the quotes.
        this.view?.findViewById<TextView>(R.id.talkDialogTitle)!!.text = "成功关注“$title”"

        // dismissAllowingStateLoss is used so that dismissing after the host has saved its state
        // does not throw.
        this.view?.findViewById<ConstraintLayout>(R.id.notificationDeny)!!.setOnClickListener {
            ToastUtil.showToast("市盈率：已关闭推送")
            dismissAllowingStateLoss()
            callBack?.closePush()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        this.view?.findViewById<ConstraintLayout>(R.id.notificationAccept)!!.setOnClickListener {
            // topicUserId is passed as is, possibly null or empty, and the request is issued
            // before the dialog is dismissed.
            talkVM.acceptTopicPush(topicUserId)
            ToastUtil.showToast("市盈率：已开启推送")
            dismissAllowingStateLoss()
            // acceptClick always runs before callBack.openPush, so a caller that sets both sees
            // them in that order.
            acceptClick?.invoke()
            callBack?.openPush()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Host-side hooks for the buttons: closePush fires on deny, and openPush fires on accept after
     * acceptClick.
     */
    interface CallBack{
        fun closePush()
        fun openPush()

    }

    /**
     * Tracing starts before super.onCreate so the monitoring agent times the whole creation step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name,isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment")
    }

    /**
     * Overridden only to report the visibility flag to the monitoring agent before the default
     * handling.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
