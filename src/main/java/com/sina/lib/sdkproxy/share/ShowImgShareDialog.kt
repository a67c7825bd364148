/*
 * Shows a bottom-sheet dialog that previews a share image and a QR code. On a share click it draws
 * the shareBitmapBg layout into a new bitmap and passes it to a SharePresenter, which shares to
 * WeChat, WeChat Moments or Weibo, or saves the image. The model comes through the static
 * ShareProxy.shareModel slot, so the caller must set that slot before showing the dialog.
 * onViewCreated takes the model, clears the slot and dismisses the dialog if the model is missing.
 * The lifecycle overrides place the NBS tracing hooks around their super calls, and onDismiss
 * resets the model and the presenter.
 */
package com.sina.lib.sdkproxy.share

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.weibo.sdk.utils.WbUtils
import com.pelrezo.framework.util.ScreenUtil

/**
 * 显示分享图片的弹框
 */
@NBSInstrumented
class ShowImgShareDialog : BottomSheetDialogFragment(), View.OnClickListener, IShareView {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * 需要分享的图片
     */
    private var shareBitmapBg: LinearLayout? = null

    /**
     * 分享的图片model
     */
    private var shareModel: ShareInfoModel? = null

    /**
     * 点击消失的全屏
     */
    private var viewDismissBg: View? = null

    /**
     * Preview of bigBitmap, sized in initView to 180dp wide while keeping the bitmap's aspect
     * ratio.
     */
    private var shareImage: ImageView? = null

    /**
     * 分享操作者
     */
    private var sharePresenter: SharePresenter = SharePresenter("", ShareInfoModel())

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // This is called in onCreate, before the dialog is built, because the bottom-sheet theme
        // only takes effect on a dialog created after setStyle.
        setStyle(STYLE_NORMAL,
                R.style.LcsShareCustomBottomSheetDialogTheme)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog", container)
        // DialogFragment has already created its dialog by the time onCreateView runs, so the show
        // listener can be attached here.
        val bottomSheetDialog = dialog
        // The listener runs once the sheet is laid out, so bottomSheet.height is its real height.
        // Setting the peek height to that height opens the sheet fully instead of partly peeked.
        bottomSheetDialog?.setOnShowListener { // 要让弹框直接设置为最高
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val parent =
                bottomSheet?.parent as CoordinatorLayout
            val behavior =
                BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = bottomSheet!!.height
            // Lays out the coordinator's parent again so the new peek height is applied right
            // away.
            parent.parent.requestLayout()
        }
        // attachToRoot is false because the DialogFragment puts the returned view into the dialog
        // itself.
        val rootView = inflater.inflate(R.layout.dialog_show_img_share, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Optional: source is null when there are no arguments or the key is absent.
        val source = arguments?.get("source") as String?
        shareModel = ShareProxy.shareModel
        // Cleared at once so the static slot does not keep the model and its bitmaps, and so a
        // later dialog cannot pick up this model.
        ShareProxy.shareModel = null
        if (shareModel == null) {
            // With no model there is nothing to show, so initView is skipped; it dereferences
            // shareModel with !!.
            dismiss()
            return
        }
        // The presenter and this fragment now refer to the same model object, so bitmaps replaced
        // in onClick are visible through both references.
        sharePresenter.source = source
        sharePresenter.shareModel = shareModel
        initView(view)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shareModel = null
        // The new presenter has no listener, so a listener set earlier is dropped on dismiss.
        sharePresenter = SharePresenter("", ShareInfoModel())
    }

    private fun initView(view: View) {
        viewDismissBg = view.findViewById(R.id.view_dismissBg_showImgShare_dialog)
        shareBitmapBg = view.findViewById(R.id.ll_shareBitmapBg_showImg_dialog)
        view.findViewById<View>(R.id.iv_wechat).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_wechat_moment).setOnClickListener(this)
        // The Weibo row is visible only when the model asks for it and the Weibo app is installed;
        // in every other case it is GONE.
        if (shareModel!!.isShowShareWeiBo) {
            val wbAPIisWBInstalled = WbUtils.isWeiboInstall(context)
            if (!wbAPIisWBInstalled) {
                view.findViewById<LinearLayout>(R.id.ll_weibo).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.ll_weibo).visibility = View.VISIBLE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.ll_weibo).visibility = View.GONE
        }
        view.findViewById<View>(R.id.iv_weibo).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_download).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
        viewDismissBg?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        shareImage = view.findViewById(R.id.iv_shareImg_showImg_dialog)
        val layoutParams = shareImage?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = ScreenUtil.dpToPx(context, 180f).toInt()
        // Height keeps the bitmap's aspect ratio: if dpToPx gives 540 and the bitmap is 1080x1920,
        // then 540 * 1920 / 1080 = 960 px. Multiplying before dividing keeps integer precision.
        layoutParams.height = (ScreenUtil.dpToPx(context, 180f).toInt() * shareModel!!.bigBitmap!!.height) / shareModel!!.bigBitmap!!.width
        shareImage?.layoutParams = layoutParams
        shareImage?.setImageBitmap(shareModel?.bigBitmap)

        val qr = view.findViewById<ImageView>(R.id.iv_qrCode_showImgShare_dialog)
        // A null qrCode clears the QR image.
        qr.setImageBitmap(if(shareModel != null) shareModel!!.qrCode else null)

    }

    /**
     * Sets the listener on the current presenter only, since onDismiss replaces the presenter.
     */
    override fun setOnShareListener(listener: OnShareListener?) {
        sharePresenter.onShareListener = listener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Every exit from onClick must pair this with onClickEventExit and trackViewOnClick, which
        // is why the early return below repeats both calls.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.iv_wechat -> {
                // Captures shareBitmapBg as it is drawn now, so the shared image matches the
                // preview. This overwrites bigBitmap in the shared model.
                val bitmap: Bitmap = createBitmap2(shareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap = bitmap
                context?.let { sharePresenter.shareByWeChat(it) }
                dismiss()
            }
            R.id.iv_wechat_moment -> {
                val bitmap: Bitmap = createBitmap2(shareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap = bitmap
                context?.let { sharePresenter.shareByWeChatMoment(it) }
                dismiss()
            }
            R.id.iv_weibo -> {
                val bitmap: Bitmap = createBitmap2(shareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap = bitmap
                // Weibo sharing is given the Activity, not just a Context.
                activity?.let { sharePresenter.shareByWeibo(it) }
                dismiss()
            }
            R.id.iv_download -> {
                val bitmap: Bitmap = createBitmap2(shareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap = bitmap
                if (shareModel == null) {
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                context?.let { sharePresenter.download(it) }
                dismiss()
            }
            R.id.btn_cancel -> dismiss()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 对View进行画布重绘
     */
    fun createBitmap2(v: View): Bitmap {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        // The canvas is filled white first so transparent parts of the view come out white in the
        // ARGB_8888 bitmap.
        c.drawColor(Color.WHITE)
        v.draw(c)
        return bitmap
    }

    override fun onPause() {
        // The NBS session hooks wrap the super calls, marking when each lifecycle step begins and
        // ends.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lib.sdkproxy.share.ShowImgShareDialog")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is reported to NBS before the fragment applies it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
