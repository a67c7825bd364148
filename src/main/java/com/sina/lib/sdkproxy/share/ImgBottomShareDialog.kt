/*
 * Shows an image share bottom sheet offering WeChat chat, WeChat Moments, Weibo and download, each
 * handing off to a SharePresenter. In onViewCreated it takes the pending model from
 * ShareProxy.shareModel, clears that shared field, and passes the model and the "source" argument
 * to the presenter. The model must therefore be placed in ShareProxy.shareModel before the sheet's
 * view is created. Each button click calls one presenter method with the current context or
 * activity and then dismisses the sheet.
 */
package com.sina.lib.sdkproxy.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.weibo.sdk.utils.WbUtils

@NBSInstrumented
class ImgBottomShareDialog : BottomSheetDialogFragment(), View.OnClickListener, IShareView {

    /**
     * Starts with an empty source and a blank ShareInfoModel, and onViewCreated overwrites both.
     * Setting them afterwards rather than at construction matters because setOnShareListener may
     * create the presenter earlier.
     */
    private val sharePresenter: SharePresenter by lazy {
        SharePresenter("", ShareInfoModel())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the custom bottom-sheet theme; setStyle has to run here, before the dialog
        // itself is built.
        setStyle(STYLE_NORMAL, R.style.LcsShareCustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_image_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val source = arguments?.get("source") as String?
        shareModel = ShareProxy.shareModel
        // Clears the shared field so a later sheet does not pick up this model.
        ShareProxy.shareModel = null
        sharePresenter.source = source
       sharePresenter.shareModel=shareModel
        initView(view)
    }

    /**
     * Kept here as well as in the presenter so the download click can check whether a model
     * exists.
     */
    private var shareModel: ShareInfoModel? = null

    private fun initView(view: View) {

        view.findViewById<View>(R.id.iv_wechat).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_wechat_moment).setOnClickListener(this)

        // Hides the whole Weibo row when the Weibo app is absent; the click listener is still
        // attached to its icon.
        if (!WbUtils.isWeiboInstall(context)) {
            view.findViewById<LinearLayout>(R.id.ll_weibo).visibility = View.GONE
        }
        view.findViewById<View>(R.id.iv_weibo).setOnClickListener(this)


        view.findViewById<View>(R.id.iv_download).setOnClickListener(this)

        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun setOnShareListener(listener: OnShareListener?) {
        sharePresenter.onShareListener = listener
    }

    override fun onClick(v: View) {

        when (v.id) {

            R.id.iv_wechat -> {
                // If the fragment is detached, context is null and nothing is shared, but the
                // sheet is still dismissed.
                context?.let { sharePresenter.shareByWeChat(it) }

                dismiss()
            }

            R.id.iv_wechat_moment -> {

                context?.let { sharePresenter.shareByWeChatMoment(it) }
                dismiss()

            }

            R.id.iv_weibo -> {
                // Weibo sharing takes the hosting activity rather than a plain context.
                activity?.let { sharePresenter.shareByWeibo(it) }
                dismiss()
            }

            R.id.iv_download -> {
                // Without a model the click does nothing and the sheet stays open.
                if (shareModel == null) {
                    return
                }
                context?.let {
                    sharePresenter.download(it)

                 }

                dismiss()

            }


            R.id.btn_cancel -> {
                dismiss()
            }
        }
    }


}
