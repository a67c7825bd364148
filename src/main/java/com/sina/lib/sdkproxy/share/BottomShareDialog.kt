/*
 * Shows a bottom-sheet share picker whose WeChat, WeChat Moments and Weibo buttons each hand off
 * to a SharePresenter and then dismiss the sheet. The presenter is built lazily from the shared
 * ShareProxy.shareModel, which is cleared once read. The Weibo row is hidden when the Weibo client
 * is missing or the source is "lock_view".
 */
package com.sina.lib.sdkproxy.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.sina.weibo.sdk.utils.WbUtils

/**
 * 底部分享弹窗默认实现
 */
class BottomShareDialog : BottomSheetDialogFragment(), IShareView {
    var source: String? = null

    // 取出待分享的数据后清空，避免被下一次分享复用
    val sharePresenter: SharePresenter by lazy {
        val argSource = arguments?.get("source") as String?
        val shareModel: ShareInfoModel? = ShareProxy.shareModel
        ShareProxy.shareModel = null
        // The model is taken from ShareProxy when a click or setOnShareListener first touches the
        // presenter, not when the fragment is created.
        SharePresenter(argSource, shareModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bottom_share, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = (arguments?.get("source") as? String)
        // Called in onCreate so the theme is set before the dialog is built.
        setStyle(0, R.style.LcsShareCustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 微信
        view.findViewById<ImageView>(R.id.iv_wechat).setOnClickListener {
            context?.also {
                sharePresenter.shareByWeChat(it)
            }
            dismiss()
        }

        // 微信朋友圈
        view.findViewById<ImageView>(R.id.iv_wechat_moment).setOnClickListener {
            context?.also {
                sharePresenter.shareByWeChatMoment(it)
            }
            dismiss()
        }

        //没有安装微博客户端，或者来源是锁屏，跳转到锁屏分享不带微博
        // 微博
        if (!WbUtils.isWeiboInstall(context) || "lock_view" == source) {
            // Only the row is hidden; the iv_weibo listener below is still attached.
            view.findViewById<LinearLayout>(R.id.ll_weibo).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.iv_weibo).setOnClickListener {
            activity?.also {
                // Weibo sharing is given the Activity, while the WeChat buttons pass a Context;
                // dismiss runs even when neither is available.
                sharePresenter.shareByWeibo(it)
            }
            dismiss()
        }

        view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dismiss() }
    }

    override fun setOnShareListener(listener: OnShareListener?) {
        // This call creates the presenter if no button has been clicked yet.
        sharePresenter.onShareListener = listener
    }
}
