/*
 * Shows one market comment in a centered, full-width dialog, with a close button and a button that
 * routes to a live page. build puts the comment bean into the arguments bundle. onCreate reads it
 * back into mCommentModel, and onViewCreated binds its content and wires both click handlers, so
 * the dialog has to be created through build before it is shown. onStart restyles and resizes the
 * window once the dialog exists. Each lifecycle override brackets its super call with
 * NBSFragmentSession begin and end calls, and it also closes them on early exits.
 */
package com.sina.lcs.aquote.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.util.QuotationHelper

@NBSInstrumented
class MarketCommentDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
                    NBSTraceEngine.startTracingInFragment(this.javaClass.name)

        super.onCreate(savedInstanceState)

        // Arguments must already be set, as build does; a dialog made with the bare constructor
        // fails here with a NullPointerException.
        arguments!!.also {
            val serializable = it.getSerializable(COMMENT_MODEL)
            // The create trace is ended before throwing, so a missing model still closes the
            // begin/end pair opened above.
            if (serializable == null) {
                NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
                throw NullPointerException(
                    "null cannot be cast to non-null type com.sina.lcs.quotation.model.NHSStockModel.MarketCommentBean"
                )
            }
            // The cast throws ClassCastException if the bundle holds a Serializable of another
            // type under the same key.
            mCommentModel = serializable as NHSStockModel.MarketCommentBean
        }
        
                    NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")

        super.onStart()
        
        // Without a dialog window there is nothing to style, so the start trace is closed and
        // sizing is skipped.
        dialog?.window ?: let{
            NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")

            return@onStart
        }

        // A transparent window background lets only the inflated layout's own background show.
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)

        var dm = DisplayMetrics()
        // The activity is needed to read the display metrics; if it is gone, the window keeps its
        // default size.
        activity ?: let{
            NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")

            return@onStart}

        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val params = dialog!!.window!!.attributes
        //设置位置
        params.gravity = Gravity.CENTER

        // The width takes the full screen width in pixels (for example 1080 on a 1080-pixel-wide
        // display), and the height follows the content.
        params.width = dm.widthPixels
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning attributes is what applies the changed params to the window.
        dialog!!.window!!.attributes = params
        
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")

    }

    var _nbs_trace: NBSTraceUnit? = null
    companion object {

        private const val COMMENT_MODEL = "COMMENT_MODEL"

        /**
         * This is the only path shown that stores the comment under COMMENT_MODEL, which onCreate
         * requires.
         */
        fun build(commentInfo: NHSStockModel.MarketCommentBean): MarketCommentDialog {
            val popup = MarketCommentDialog()
            val b = Bundle()
            b.putSerializable(COMMENT_MODEL, commentInfo)
            popup.arguments = b
            return popup
        }
    }

    /**
     * 评论实体
     */
    private var mCommentModel: NHSStockModel.MarketCommentBean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
                    NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog",container)

        val inflate = inflater.inflate(R.layout.dialog_market_comment, container, false)
        
                    NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")

        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //内容
        requireView().findViewById<TextView>(R.id.tv_content).text = mCommentModel!!.content

        //关闭浮层
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        //点击去直播
        requireView().findViewById<TextView>(R.id.tv_open_live).setOnClickListener {
            // The click event is sent before routing, with the planner id and name read
            // null-safely, so it is logged even when no navigation follows.
            AppClickEvent()
                .setElementContent("行情_市场点评_更多_去看直播")
                .setLcsId(mCommentModel?.planner_info?.planner_id)
                .setLcsName(mCommentModel?.planner_info?.name)
                .send()

            val router = mCommentModel!!.router
            // If either the type or the relation_id is empty, the dialog just closes without
            // navigating.
            if (TextUtils.isEmpty(router.type) || TextUtils.isEmpty(router.relation_id)) {
                dismiss()
                return@setOnClickListener
            }

            val map = Bundle()
            map.putString("type", router.type)
            map.putString("relation_id", router.relation_id)

            // The navigator receives the type and relation_id bundle, and the dialog closes once
            // navigation has been handed off.
            QuotationHelper.getInstance().navigator.turnToBannerClick(context, map, 0, "")
            dismiss()
        }

    }

    /**
     * This override records the visibility change before passing it on.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The resume trace wraps the super call on both sides.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.MarketCommentDialog")
    }

    /**
     * The pause is recorded with the current visibility before super runs.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)

        super.onPause()
    }
}
