/*
 * Shows a link share bottom sheet with WeChat chat, WeChat Moments, copy link and an optional
 * poster entry. It reads its model from ShareProxy.shareModel and clears that field both in
 * onViewCreated and in onDismiss. Its SharePresenter is built lazily from the "source" argument
 * and whatever ShareProxy.shareModel holds when the presenter is first touched. It therefore gets
 * the model only if something, such as setOnShareListener, touches it before onViewCreated clears
 * the field. Clicks dispatch to the presenter and then dismiss the sheet.
 */
package com.sina.lib.sdkproxy.share

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel

@NBSInstrumented
class LinkBottomShareDialog : BottomSheetDialogFragment(), IShareView {

    val sharePresenter: SharePresenter by lazy {
        // Read at first access; a missing bundle or key yields a null source.
        val source = arguments?.get("source") as String?
        val shareModel = ShareProxy.shareModel
        SharePresenter(source, shareModel)
    }

    /**
     * The model taken in onViewCreated; it decides whether the poster row shows and supplies the
     * poster callback.
     */
    private var shareModel: ShareInfoModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Once shown, expand the sheet to its full height
        dialog?.setOnShowListener {
            // The listener runs later, when the sheet appears, so the dialog is checked again
            // before use.
            if (this@LinkBottomShareDialog.dialog != null) {
                val d: BottomSheetDialog = this@LinkBottomShareDialog.dialog as BottomSheetDialog
                // Looks up the material library's sheet container by its id; the casts assume it
                // is a FrameLayout inside a CoordinatorLayout.
                val bottomSheet: FrameLayout =
                    d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout


                val parent: CoordinatorLayout = bottomSheet.getParent() as CoordinatorLayout
                val behaviour: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
                // A peek height equal to the sheet's measured height makes the collapsed state
                // show the whole sheet, e.g. a 600 px sheet peeks all 600 px.
                behaviour.peekHeight = bottomSheet.height
                // Asks for a new layout pass so the changed peek height takes effect.
                parent.parent.requestLayout()
            }
        }
        return inflater.inflate(R.layout.dialog_bottom_share_link, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LcsShareCustomBottomSheetDialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the shared model again when the sheet closes, so a model set after onViewCreated
        // is not left for the next sheet.
        ShareProxy.shareModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareModel = ShareProxy.shareModel
        ShareProxy.shareModel = null

        // The poster row shows only when isShowPoster is exactly true; null and false both hide
        // it.
        if (shareModel?.isShowPoster == null) {
            view.findViewById<LinearLayout>(R.id.ll_share_jietu).visibility = View.GONE
        } else {
            if (shareModel?.isShowPoster!=true) {
                view.findViewById<LinearLayout>(R.id.ll_share_jietu).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.ll_share_jietu).visibility = View.VISIBLE
            }
        }


        view.findViewById<LinearLayout>(R.id.ll_share_jietu).setOnClickListener {

            // Acts only when the flag is non-null; the sheet is dismissed before the poster
            // callback runs, and a null callback is skipped.
            if (shareModel?.isShowPoster != null) {
                dismiss()
                shareModel?.let {
                    it.bottomShareDialog1CallBack?.sharePosterCallBack()
                }
            }
        }
        view.findViewById<ImageView>(R.id.iv_wechat).setOnClickListener {
            context?.let { sharePresenter.shareByWeChat(it) }
            dismiss()
        }


        view.findViewById<ImageView>(R.id.iv_wechat_moment).setOnClickListener {
            context?.let { sharePresenter.shareByWeChatMoment(it) }
            dismiss()
        }

        view.findViewById<ImageView>(R.id.iv_copy).setOnClickListener {
            // The CopyLink event is reported only when an activity is attached; the sheet is
            // dismissed either way.
            activity?.let {
                sharePresenter.copy(it)
                sharePresenter.onShareListener?.onShare(EnumShareEvent.CopyLink)
            }
            dismiss()
        }


        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }


    }


    override fun setOnShareListener(listener: OnShareListener?) {
        // Touching sharePresenter here creates it if needed, which fixes the model it will use.
        sharePresenter.onShareListener = listener
    }

}
