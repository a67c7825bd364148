/*
 * Shows a full-window dialog whose share button builds a live poster share model and hands it to a
 * registered NodeSuccessDialogCallBack. The ShareFactory methods write the poster fields into the
 * fragment arguments. onCreateView copies them into private fields, and the click listener
 * attached in onViewCreated reads those fields when tapped, so the arguments must be set before
 * the fragment is shown. onStart sizes and styles the dialog window. The other lifecycle overrides
 * only wrap their superclass calls in NBSFragmentSession and NBSTraceEngine calls.
 */
package sina.com.cn.courseplugin.channnel.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil
import com.sina.licaishi.lcs_share.ShareInfoModel

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.utils.QRCodeUtil

@NBSInstrumented
class NodeSuccessDialog : BaseDialogFragment() {
    /**
     * Stays null unless the arguments hold a titleList, and only the seven-argument shareInstance
     * adds one; it is passed on as mainPointList unchanged.
     */
    private var titleList: List<String>? = null
    /**
     * Not kept in the arguments; if setCallBack was never called, a share tap only dismisses the
     * dialog and sends nothing.
     */
    private var callBack: NodeSuccessDialogCallBack? = null
    private var shareTextView: TextView? = null
    /**
     * Filled from the "type" argument; only the value "share" makes a tap build and send a poster
     * model, and both ShareFactory methods write that value.
     */
    private var type = ""
    private var shareTitle = ""
    private var date = ""
    private var anchorImgUrl = ""
    private var anchorTitle = ""
    private var anchorIntroduction = ""
    private var qrCodeUrl = ""

    fun setCallBack(nodeSuccessDialogCallBack: NodeSuccessDialogCallBack) {
        this.callBack = nodeSuccessDialogCallBack
    }

    /**
     * Runs after onCreateView, so the argument fields are already filled when this listener is
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareTextView = view.findViewById(R.id.tv_share_nodeSuccess_dialog)
        shareTextView?.setOnClickListener { v ->
            this.dismiss()
            if (TextUtils.equals("share", type)) {

                val info = ShareInfoModel.LivePosterShareInfoModel()

                info.title = shareTitle
                info.date = date
                info.anchorImgUrl = anchorImgUrl
                info.anchorTitle = anchorTitle
                info.anchorIntroduction = anchorIntroduction
                info.mainPointList = titleList
                // The QR code is generated at tap time from qrCodeUrl, at a size of 70dp converted
                // to pixels; an empty qrCodeUrl is passed in as it is.
                info.qrCode = QRCodeUtil.createQRCode(qrCodeUrl, DensityUtil.dp2px(context, 70f))

                callBack?.shareCallBack(info)
            }
            // The click is reported to SensorsDataAutoTrackHelper for share and non-share types
            // alike.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog", container)
        // The "type" argument must be present: without it the !! throws before anything is
        // inflated, so the dialog has to be created through ShareFactory or given that key some
        // other way.
        type = arguments?.getString("type")!!
        if (TextUtils.equals("share", type)) {
            // ShareFactory accepts nulls for these six; a missing value becomes an empty string.
            // titleList may stay absent.
            shareTitle = arguments?.getString("shareTitle") ?: ""
            date = arguments?.getString("date") ?: ""
            anchorImgUrl = arguments?.getString("anchorImgUrl") ?: ""
            anchorTitle = arguments?.getString("anchorTitle") ?: ""
            anchorIntroduction = arguments?.getString("anchorIntroduction") ?: ""
            qrCodeUrl = arguments?.getString("qrCodeUrl") ?: ""
            titleList = arguments?.getStringArrayList("titleList")
        }
        // attachToRoot is false because the dialog attaches the returned view itself.
        val inflate = inflater.inflate(R.layout.dialog_node_success, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
        return inflate
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
        super.onStart()
        // With no dialog, for example when showsDialog is false, the window styling is skipped,
        // but fragmentStartEnd is still called so that it pairs with fragmentSessionStarted above.
        if (dialog == null) {
            NBSFragmentSession.fragmentStartEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
            return
        }
        val dialog = dialog
        val window = dialog!!.window
        // The window gets its own background color from this literal, and dimAmount below turns
        // off the system dim, so only this color shades what lies behind.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#88000000")))
        val attributes = window?.attributes
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER
            // MATCH_PARENT in both directions, together with the cleared decor padding below,
            // makes the content fill the whole window rather than a centered box.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.dimAmount = 0f//去掉背景窗口的黑暗背影
        }
        // The changed attributes are assigned back so that the window applies them.
        window?.attributes = attributes
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Set again on every start, so the dialog can be canceled with back.
        isCancelable = true
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.dialog.NodeSuccessDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object ShareFactory {
        fun shareInstance(shareTitle: String?, date: String?, anchorImgUrl: String?, anchorTitle: String?, anchorIntroduction: String?, qrCodeUrl: String?): NodeSuccessDialog {
            val dialog = NodeSuccessDialog()
            val args = Bundle()
            args.putString("type", "share")
            args.putString("shareTitle", shareTitle)
            args.putString("date", date)
            args.putString("anchorImgUrl", anchorImgUrl)
            args.putString("anchorTitle", anchorTitle)
            args.putString("anchorIntroduction", anchorIntroduction)
            args.putString("qrCodeUrl", qrCodeUrl)

            dialog.arguments = args
            return dialog
        }

        /**
         * Differs from the six-argument overload only in titleList; when that overload is used,
         * mainPointList in the shared model is null.
         */
        fun shareInstance(shareTitle: String?, date: String?, anchorImgUrl: String?, anchorTitle: String?, anchorIntroduction: String?, qrCodeUrl: String?, titleList: List<String>?): NodeSuccessDialog {
            val dialog = NodeSuccessDialog()
            val args = Bundle()
            args.putString("type", "share")
            args.putString("shareTitle", shareTitle)
            args.putString("date", date)
            args.putString("anchorImgUrl", anchorImgUrl)
            args.putString("anchorTitle", anchorTitle)
            args.putString("anchorIntroduction", anchorIntroduction)
            args.putString("qrCodeUrl", qrCodeUrl)
            // A null titleList leaves the key out rather than storing null, so onCreateView reads
            // null in both cases.
            if (titleList != null) {
                // The list is copied into a java.util.ArrayList, so any List implementation is
                // accepted here.
                args.putStringArrayList("titleList", ArrayList(titleList))
            }
            dialog.arguments = args
            return dialog
        }
    }
}
