/*
 * Shows a bottom sheet with WeChat, WeChat moments and copy-link share targets, an optional poster
 * button, and a clarity picker that can take the place of the share row. onViewCreated moves the
 * model from ShareProxy.shareModel into this fragment and clears the global, so callers must store
 * the model before the view is created. Clicks go through the lazily built SharePresenter, and its
 * onShareListener receives copy-link and clarity events. For the "planner_live" source, each share
 * click also sends a click event with a channel code. The three merge methods restyle the clarity
 * labels so that only the chosen one is highlighted.
 */
package com.sina.lib.sdkproxy.share

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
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
import com.pelredex.AppClickEvent
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel

/**
 * 底部分享弹窗
 */
class BottomShareDialog1 : BottomSheetDialogFragment(), IShareView {

    /**
     * Filled in onViewCreated and null before that, or when ShareProxy held no model; every
     * visibility choice and analytics field below reads this copy.
     */
    private var shareModel: ShareInfoModel? = null

    /**
     * The presenter is created on first access and reads the share model only then. If that
     * first access comes after onViewCreated clears ShareProxy.shareModel, it uses this dialog's copy.
     * setOnShareListener is one such access.
     */
    val sharePresenter: SharePresenter by lazy {
        // If a "source" argument is present it must be a String, because the cast throws for any
        // other type.
        SharePresenter(arguments?.get("source") as String?, shareModel ?: ShareProxy.shareModel)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // The dialog already exists when onCreateView runs, so the listener can be attached here.
        // It sets peekHeight to the sheet's laid-out height so the sheet opens fully, not partly;
        // for example, a 600px sheet gets a 600px peek.
        dialog?.setOnShowListener {
            dialog?.let {
                val bottomSheetDialog = it as BottomSheetDialog
                // design_bottom_sheet is the Material bottom sheet's container id, and the !!
                // throws if the dialog has no such view.
                val parentLayout = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val parent = parentLayout.parent as CoordinatorLayout
                val behaviour = BottomSheetBehavior.from(parentLayout!!)
                behaviour.peekHeight = parentLayout.height
                // Asks the coordinator's parent for a new layout pass so the changed peek height
                // takes effect on the sheet already on screen.
                parent.parent.requestLayout()
            }
        }
        return inflater.inflate(R.layout.dialog_bottom_share1, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only affects a dialog created after it, which is why it sits in onCreate,
        // before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LcsShareCustomBottomSheetDialogTheme);
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any model put into ShareProxy while this sheet was open is discarded here as well.
        ShareProxy.shareModel = null //销毁分享数据, 避免使用时影响数据混乱
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The copy must come before the clear on the next line. In the other order shareModel
        // would stay null: the poster button would hide and the share row would show whatever the
        // caller set.
        shareModel = ShareProxy.shareModel
        ShareProxy.shareModel = null //销毁分享数据, 避免使用时影响数据混乱

        view.findViewById<ImageView>(R.id.iv_wechat)
            .setOnClickListener {
                context?.let {
                    // If the presenter was never touched before, this first click creates it. By
                    // then ShareProxy is null, so the presenter uses this fragment's copy.
                    sharePresenter.shareByWeChat(it)

                    // Only the "planner_live" source sends analytics. Channel codes are "0" for
                    // WeChat, "1" for moments and "4" for copy link.
                    when(arguments?.get("source") as String?){
                        "planner_live" -> {
                            AppClickEvent()//页面类型
                                .setElementContent("视频直播_视频分享")
                                .setShareChannel("0")
                                .setMessageTitle(shareModel?.message_title)
                                .setLcsName(shareModel?.lcs_name)
                                .setLcsId(shareModel?.lcs_id)
                                .send()
                        }

                    }

                }
                // dismiss sits outside the let block, so the sheet closes even when there is no
                // context and nothing was shared.
                dismiss()
            }

        //微信朋友圈
        view.findViewById<ImageView>(R.id.iv_wechat_moment)
            .setOnClickListener {
                context?.let {
                    sharePresenter.shareByWeChatMoment(it)

                    when(arguments?.get("source") as String?){
                        "planner_live" -> {
                            AppClickEvent()//页面类型
                                .setElementContent("视频直播_视频分享")
                                .setShareChannel("1")
                                .setMessageTitle(shareModel?.message_title)
                                .setLcsName(shareModel?.lcs_name)
                                .setLcsId(shareModel?.lcs_id)
                                .send()
                        }

                    }

                }
                dismiss()
            }

        //复制链接
        view.findViewById<ImageView>(R.id.iv_copy)
            .setOnClickListener {
                // Copying needs the activity, not just a context. If there is none, nothing is
                // copied, but the sheet still closes.
                activity?.let {
                    sharePresenter.copy(it)
                    // Of the three share targets, only copy link reports an event to the listener
                    // from this class.
                    sharePresenter.onShareListener?.onShare(EnumShareEvent.CopyLink)

                    when(arguments?.get("source") as String?){
                        "planner_live" -> {
                            AppClickEvent()//页面类型
                                .setElementContent("视频直播_视频分享")
                                .setShareChannel("4")
                                .setMessageTitle(shareModel?.message_title)
                                .setLcsName(shareModel?.lcs_name)
                                .setLcsId(shareModel?.lcs_id)
                                .send()
                        }

                    }

                }
                dismiss()
            }

        //取消
        view.findViewById<TextView>(R.id.btn_cancel)
            .setOnClickListener {
                dismiss()
            }

        // 只显示画质
        if (shareModel?.isOnlyShowClarity != null) {

            if (shareModel?.isOnlyShowClarity == true) {
                view.findViewById<LinearLayout>(R.id.ll_shareBg_share1Bottom_dialog).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.live_defini_ll).visibility = View.VISIBLE

                // 变清晰时: 变清晰的视图
                when (shareModel?.lcs_defeni) {
                    EnumShareEvent.Original.channel -> {  //超清
                        mergeToOrigType(view)
                    }

                    EnumShareEvent.Hd.channel -> {  //高清
                       mergeToHdType(view)
                    }

                    EnumShareEvent.Sd.channel -> {  //标清
                        mergeToSdType(view)
                    }

                }

            } else {
                view.findViewById<LinearLayout>(R.id.ll_shareBg_share1Bottom_dialog).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.live_defini_ll).visibility = View.GONE
            }

        } else {
            view.findViewById<LinearLayout>(R.id.ll_shareBg_share1Bottom_dialog).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.live_defini_ll).visibility = View.GONE
        }


        // 生成海报按钮显示, 为null或false时隐藏
        if (shareModel?.isShowPoster != null) {
            if ( shareModel?.isShowPoster == true) view.findViewById<LinearLayout>(R.id.ll_sharePoster_bottomShare_dialog).visibility = View.VISIBLE
            else view.findViewById<LinearLayout>(R.id.ll_sharePoster_bottomShare_dialog).visibility = View.GONE
        } else view.findViewById<LinearLayout>(R.id.ll_sharePoster_bottomShare_dialog).visibility = View.GONE

        // 生成海报 监听
        view.findViewById<LinearLayout>(R.id.ll_sharePoster_bottomShare_dialog)
            .setOnClickListener {
                // The sheet is dismissed before the callback runs. A null callback just closes the
                // sheet.
                if(shareModel?.isShowPoster!=null) {
                    dismiss()
                    shareModel?.bottomShareDialog1CallBack?.sharePosterCallBack()
                }
            }

        // 超清监听
        view.findViewById<TextView>(R.id.live_defini_ori_tv)
            .setOnClickListener {
                // A clarity choice notifies the listener, highlights the label and closes the
                // sheet. Unlike the share buttons, dismiss is inside let here, so without an
                // activity the tap does nothing and the sheet stays open.
                activity?.let {
                    sharePresenter.onShareListener?.onShare(EnumShareEvent.Original)
                    mergeToOrigType(view)
                    dismiss()
                }
            }

        // 高清监听
        view.findViewById<TextView>(R.id.live_defini_hd_tv)
                .setOnClickListener {
                    activity?.let {
                        sharePresenter.onShareListener?.onShare(EnumShareEvent.Hd)
                        mergeToHdType(view)
                        dismiss()
                    }
                }

        // 标清监听
        view.findViewById<TextView>(R.id.live_defini_sd_tv)
                .setOnClickListener {
                    activity?.let {
                        sharePresenter.onShareListener?.onShare(EnumShareEvent.Sd)
                        mergeToSdType(view)
                        dismiss()
                    }
                }

    }

    /**变清晰, 超清视图*/
    fun mergeToOrigType(view: View) {
        // The selected label gets red text, 14sp and the red background, while the other two get
        // grey text, 13sp and the light background. All three labels are set on every call, so the
        // last call fully replaces any earlier highlight.
        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextColor(Color.parseColor("#FF2319"))
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextColor(Color.parseColor("#4D4D4D"))
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextColor(Color.parseColor("#4D4D4D"))

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setBackgroundResource(R.drawable.lcs_share_ff2319_16)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
    }

    /** 变清晰, 高清视图*/
    fun mergeToHdType(view: View) {
        // Same pattern as mergeToOrigType, with the HD label as the selected one.
        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextColor(Color.parseColor("#4D4D4D"))
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextColor(Color.parseColor("#FF2319"))
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextColor(Color.parseColor("#4D4D4D"))

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setBackgroundResource(R.drawable.lcs_share_ff2319_16)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
    }

    /** 标清*/
    fun mergeToSdType(view: View) {
        // Same pattern, with the SD label as the selected one.
        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextColor(Color.parseColor("#4D4D4D"))
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextColor(Color.parseColor("#4D4D4D"))
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextColor(Color.parseColor("#FF2319"))

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

        view.findViewById<TextView>(R.id.live_defini_ori_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
        view.findViewById<TextView>(R.id.live_defini_hd_tv).setBackgroundResource(R.drawable.lcs_share_f9f9f9_15_bg)
        view.findViewById<TextView>(R.id.live_defini_sd_tv).setBackgroundResource(R.drawable.lcs_share_ff2319_16)
    }

    override fun setOnShareListener(listener: OnShareListener?) {
        // Reading sharePresenter here builds the presenter if it does not exist yet. Passing null
        // turns every onShareListener call in this class into a no-op.
        sharePresenter.onShareListener = listener
    }
}
