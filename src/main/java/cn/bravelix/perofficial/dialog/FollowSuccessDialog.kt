/*
 * Shows a full-screen dialog without a title after a follow succeeds, with the followed person's
 * avatar and four tap targets. newInstance packs the image, id, title and name into the fragment
 * arguments, and onCreate reads them back into fields, so the values come back when the system
 * recreates the fragment from its arguments. onCreateView styles the window and inflates the
 * layout. onViewCreated then loads the avatar and wires the click listeners, which must wait for
 * the view because both look views up through it. Every click reports an app-click event with the
 * same title, id and name, told apart only by its custom-parameter label.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import kotlin.jvm.JvmStatic

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; changing a
 * key on one side only leaves the matching field null.
 */
private const val ARG_IMAGE = "lcs_image"
private const val ARG_USER_ID = "lcs_uid"
private const val ARG_TITLE = "viewTitle"
private const val ARG_NAME = "lcs_name"

@NBSInstrumented
class FollowSuccessDialog : DialogFragment() {

    /**
     * Field used by the tracing instrumentation; nothing in this class reads it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * These four fields are filled from the arguments in onCreate and stay null when a key is
     * absent. The avatar load and every reported event then receive null.
     */
    private var lcsImage: String? = null
    private var lcsId: String? = null
    private var lcsName: String? = null
    private var viewTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Only newInstance sets arguments, so a dialog built with the bare constructor keeps all
        // four fields null.
        arguments?.let {
            lcsImage = it.getString(ARG_IMAGE)
            lcsId = it.getString(ARG_USER_ID)
            lcsName = it.getString(ARG_NAME)
            viewTitle = it.getString(ARG_TITLE)
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls go through the fragment's view, which is non-null only after onCreateView has
        // returned, so they cannot move into onCreate.
        showLcsInfo()
        setViewListener()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun showLcsInfo() {
        // Loads the lcsImage URL as a circular image into iv_lcs_avatar.
        LcsImageLoader.loadCircleImage(view?.findViewById(R.id.iv_lcs_avatar), lcsImage)
    }

    /**
     * Wires four listeners. tv_left and ivClose dismiss and report. tv_right reports and opens the
     * news-attention screen without dismissing. The avatar dismisses, reports and opens the
     * person's home page.
     */
    private fun setViewListener() {
        // The layout must contain every one of these four ids, because the non-null assertion
        // throws when findViewById finds nothing.
        view?.findViewById<TextView?>(R.id.tv_left)!!.setOnClickListener {
            dismiss()
            // Dismiss comes before the report; lcsId fills both the message id and the person id,
            // and the custom-parameter label identifies which button was tapped.
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("观点详情页_关注成功弹窗")
                    .setMessageTitle(viewTitle)
                    .setMessageId(lcsId)
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .setCustomParams("稍后再说")
            )
            // Hands the clicked view to the auto-track helper after the custom event has been
            // sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("观点详情页_关注成功弹窗")
                    .setMessageTitle(viewTitle)
                    .setMessageId(lcsId)
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .setCustomParams("关闭")
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<TextView?>(R.id.tv_right)!!.setOnClickListener {
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("观点详情页_关注成功弹窗")
                    .setMessageTitle(viewTitle)
                    .setMessageId(lcsId)
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .setCustomParams("去看看")
            )
            // Passes the fragment's nullable context; this branch never calls dismiss, so the
            // dialog is still showing when the screen opens.
            ActivityTurn2Control.turn2NewsAttention(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<ImageView?>(R.id.iv_lcs_avatar)!!.setOnClickListener {
            dismiss()
            EventSender.sendAppClick(
                ReportEvent()
                    .setElementContent("观点详情页_关注成功弹窗")
                    .setMessageTitle(viewTitle)
                    .setMessageId(lcsId)
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .setCustomParams("理财师头像")
            )
            // Opens the home page of the person identified by lcsId, after the dialog has already
            // been dismissed.
            ActivityTurn2Control.turn2LcsPersonHomePage(context, lcsId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog", container);
        // Window setup runs before inflation: no title bar, no decor padding, a transparent
        // background and MATCH_PARENT in both directions, so the inflated layout draws across the
        // whole window.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // attributes is assigned back rather than only mutated, so the window applies the new
            // width and height.
            attributes = attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Inflated without a parent, so the root's layout_width and layout_height from the XML are
        // not applied; the window settings above decide the size.
        val view: View = inflater.inflate(R.layout.fragment_follow_success_dialog, null)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog");
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(image: String, pUid: String, title: String, name: String): FollowSuccessDialog {
            return FollowSuccessDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_IMAGE, image)
                    putString(ARG_USER_ID, pUid)
                    putString(ARG_TITLE, title)
                    putString(ARG_NAME, name)
                }
            }
        }
    }

    /** **********************************   神策埋点   */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Each lifecycle override only forwards to the superclass and notifies the tracing and
        // analytics helpers, in the order shown.
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // Reports the pause, with whether the fragment is visible, before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The begin and end calls bracket super.onResume so the tracing covers exactly that call.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.FollowSuccessDialog");
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Tracing is told first, then the superclass, then the analytics helper.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
