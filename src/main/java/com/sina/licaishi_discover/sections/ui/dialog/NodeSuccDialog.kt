/*
 * Shows one full-screen dialog in one of two modes, set by a "type" argument that the companion
 * factories write. newInstance sets "new" with booking details, and both shareInstance overloads
 * set "share" with live-poster fields. onCreateView copies the active mode's arguments into
 * fields. onStart, which runs once the view exists, then styles the window, labels the main button
 * and wires its click. In "new" mode that click sends an analytics event; in "share" mode it
 * builds a LivePosterShareInfoModel and passes it to the callback given to setCallBack.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtils
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.licaishi_discover.R
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil
import sina.com.cn.courseplugin.channnel.dialog.BaseDialogFragment

@NBSInstrumented
class NodeSuccDialog : BaseDialogFragment() {

    /**
     * Stays empty until onCreateView reads it; onStart only acts on "new" and "share", so any
     * other value gives a button that just dismisses.
     */
    private var type = ""
    private var title = ""
    private var planner_name = ""
    private var planner_id = ""
    private var pre_id = ""
    private var shareTitle = ""
    private var date = ""
    private var anchorImgUrl = ""
    private var anchorTitle = ""
    private var anchorIntroduction = ""
    private var qrCodeUrl = ""
    /**
     * Null when the caller passed no list or used the list-less overload; it is handed unchanged
     * to the poster model.
     */
    private var titleList: MutableList<String>? = null
    /**
     * Held only by this instance, not in the arguments, so a recreated dialog has no callback
     * until setCallBack is called again.
     */
    private var nodeSuccDialogCallBack: NodeSuccDialogCallBack? = null

    companion object {
        /**
         * Values go into the arguments Bundle so they survive fragment recreation; onCreateView
         * unwraps all four with !!, so each must be non-null or creating the view throws
         * NullPointerException.
         */
        fun newInstance(title: String?, planner_name: String?, planner_id: String?, pre_id: String?): NodeSuccDialog {
            val nodeSuccDialog = NodeSuccDialog()
            val bundle = Bundle()
            bundle.putString("type", "new")
            bundle.putString("title", title)
            bundle.putString("planner_name", planner_name)
            bundle.putString("planner_id", planner_id)
            bundle.putString("pre_id", pre_id)
            nodeSuccDialog.arguments = bundle
            return nodeSuccDialog
        }

        fun shareInstance(shareTitle: String?, date: String?, anchorImgUrl: String?, anchorTitle: String?, anchorIntroduction: String?, qrCodeUrl: String?, titleList: MutableList<String>?): NodeSuccDialog {
            val nodeSuccDialog = NodeSuccDialog()
            val bundle = Bundle()
            bundle.putString("type", "share")
            bundle.putString("shareTitle", shareTitle)
            bundle.putString("date", date)
            bundle.putString("anchorImgUrl", anchorImgUrl)
            bundle.putString("anchorTitle", anchorTitle)
            bundle.putString("anchorIntroduction", anchorIntroduction)
            bundle.putString("qrCodeUrl", qrCodeUrl)
            titleList?.let {
                // Bundle stores only ArrayList, so the caller's list must be one; any other
                // MutableList implementation throws ClassCastException at this cast.
                bundle.putStringArrayList("titleList", it as java.util.ArrayList<String>)
            }
            nodeSuccDialog.arguments = bundle
            return nodeSuccDialog
        }

        /**
         * Same as the overload above without key points, so mainPointList stays null. A null
         * string becomes an empty string in onCreateView.
         */
        fun shareInstance(shareTitle: String?, date: String?, anchorImgUrl: String?, anchorTitle: String?, anchorIntroduction: String?, qrCodeUrl: String?): NodeSuccDialog {
            val nodeSuccDialog = NodeSuccDialog()
            val bundle = Bundle()
            bundle.putString("type", "share")
            bundle.putString("shareTitle", shareTitle)
            bundle.putString("date", date)
            bundle.putString("anchorImgUrl", anchorImgUrl)
            bundle.putString("anchorTitle", anchorTitle)
            bundle.putString("anchorIntroduction", anchorIntroduction)
            bundle.putString("qrCodeUrl", qrCodeUrl)
            nodeSuccDialog.arguments = bundle
            return nodeSuccDialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every factory writes "type", so this !! holds for dialogs built through them.
        type = arguments?.getString("type")!!
        if (TextUtils.equals("new", type)) {
            planner_name = arguments?.getString("planner_name")!!
            planner_id = arguments?.getString("planner_id")!!
            pre_id = arguments?.getString("pre_id")!!
            title = arguments?.getString("title")!!
        } else if (TextUtils.equals("share", type)) {
            shareTitle = arguments?.getString("shareTitle") ?: ""
            date = arguments?.getString("date") ?: ""
            anchorImgUrl = arguments?.getString("anchorImgUrl") ?: ""
            anchorTitle = arguments?.getString("anchorTitle") ?: ""
            anchorIntroduction = arguments?.getString("anchorIntroduction") ?: ""
            qrCodeUrl = arguments?.getString("qrCodeUrl") ?: ""
            titleList = arguments?.getStringArrayList("titleList")
        }
        return inflater.inflate(R.layout.node_succ_dialog_layout, container, false)
    }

    fun setCallBack(nodeSuccDialogCallBack: NodeSuccDialogCallBack) {
        this.nodeSuccDialogCallBack = nodeSuccDialogCallBack
    }

    override fun onStart() {
        super.onStart()

        // onStart can run without a dialog when the fragment is not shown as one; then no window
        // styling or button wiring happens.
        if (null == dialog) {
            return
        }

        dialog!!.run {
            // semi-transparent black background
            this.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#88000000")))
            // apply all layoutParams for Dialog Window
            this.window?.attributes?.let {
                it.gravity = Gravity.CENTER
                it.width = LinearLayout.LayoutParams.MATCH_PARENT
                it.height = LinearLayout.LayoutParams.MATCH_PARENT
                // With no system dimming, the translucent background set above is the only shade
                // behind the content.
                it.dimAmount = 0f
                this.window?.attributes = it
            }
            // remove decor view padding
            this.window?.decorView?.setPadding(0, 0, 0, 0)
        }
        setCancelable(true)
        if (TextUtils.equals("new", type)) {
            // onStart runs after onCreateView, so view exists and the mode it read picks the
            // label.
            view?.findViewById<TextView>(R.id.node_succ_know)!!.setText("朕知道了")
        } else if (TextUtils.equals("share", type)) {
            view?.findViewById<TextView>(R.id.node_succ_know)!!.setText("分享这场直播")
        }
        // A tap on this background view dismisses, just like a tap outside the dialog.
        view?.findViewById<View>(R.id.view_dismissBg_nodeSucc_dialog)?.setOnClickListener {
            dismiss()
        }

        dialog?.setCanceledOnTouchOutside(true)
        view?.findViewById<TextView>(R.id.node_succ_know)!!.setOnClickListener {
            // Dismissal comes first, so the event or callback runs while the dialog is closing;
            // the fields read below are still set on the instance.
            dismiss()
            if (TextUtils.equals("new", type)) {
                EventSender.sendAppClick(ReportEvent().setElementContent("预约成功弹窗_我知道了").setMessageId(pre_id).setMessageTitle(title).setLcsName(planner_name).setLcsId(planner_id))
            } else if (TextUtils.equals("share", type)) {
                val mInfo = ShareInfoModel.LivePosterShareInfoModel().apply {
                    this.title = shareTitle
                    this.date = this@NodeSuccDialog.date
                    this.anchorImgUrl = this@NodeSuccDialog.anchorImgUrl
                    this.anchorTitle = this@NodeSuccDialog.anchorTitle
                    this.anchorIntroduction = this@NodeSuccDialog.anchorIntroduction
                    this.mainPointList = titleList
                    // The QR bitmap is built again on each click from qrCodeUrl, sized as 70 dp
                    // converted to pixels.
                    this.qrCode = QRCodeUtil.createQRCode(qrCodeUrl, DensityUtils.dip2px(getContext(), 70f))
                }
                // With no callback set, the share tap only dismisses and the built model is
                // dropped.
                if (nodeSuccDialogCallBack != null) {
                    nodeSuccDialogCallBack?.let {
                        it.shareCallBack(mInfo)
                    }
                }
            }
        }
    }
}
