/*
 * A bottom sheet that shares straight to a WeChat chat: once its view is created, it asks its
 * SharePresenter to share and then dismisses itself. The presenter is built lazily from the
 * "source" argument and the model handed over in ShareProxy.shareModel, which it then clears.
 * ShareProxy.show sets the arguments first and then the listener, and that listener call is what
 * first builds the presenter.
 */
package com.sina.lib.sdkproxy.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sina.licaishi.lcs_share.R

class ShareToWxFrdStrange : BottomSheetDialogFragment(), IShareView {

    /**
     * The static model is read once, on first access. Because it is cleared, a later instance
     * finds null unless show sets it again.
     */
    val sharePresenter: SharePresenter by lazy {
        SharePresenter(arguments?.get("source") as String?, ShareProxy.shareModel.also {
            //用完置空
            ShareProxy.shareModel = null
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing calls bracket each lifecycle super call, starting before it and ending after
        // it.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.LcsShareCustomBottomSheetDialogTheme
        )
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange", container)
        // The inflated layout shows only briefly, since onViewCreated dismisses the sheet right
        // after sharing.
        val inflate = inflater.inflate(R.layout.dialog_bottom_share1, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.sina.lib.sdkproxy.share.ShareToWxFrdStrange")
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no context, no share happens, but the sheet is dismissed either way.
        context?.let { sharePresenter.shareByWeChat(it) }
        dismiss()
    }

    /**
     * Accessing sharePresenter here builds it if needed, reading the arguments and the static
     * model at that moment.
     */
    override fun setOnShareListener(listener: OnShareListener?) {
        sharePresenter.onShareListener = listener
    }
}
