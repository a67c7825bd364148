/*
 * Hosts the fans club web page for the current live-room user in an X5 WebView and routes the
 * page's callbacks back into the live room. The layout is chosen from the full-screen state when
 * the view is created. A configuration change removes the fragment instead of re-laying it out.
 * State is shared through the activity-scoped LiveViewModel: the fragment reads the user info and
 * the fast-speak list, clears lastDialogIsGift, and asks for a fans club refresh after a join. The
 * WebView is built in onViewCreated and destroyed in onDestroyView.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol
import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.switchScreenOrientation
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sina.licaishi.R
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.tencent.smtt.sdk.WebView

class FansClubFragment:Fragment(){

    private var webView: WebView? = null
    /**
     * Scoped to the hosting activity so it shares state with the other live-room screens; lazy, so
     * it is resolved on first use in onViewCreated, after the fragment is attached.
     */
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(activity!!).get(LiveViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is picked only once here; later orientation changes are handled by
        // onConfigurationChanged removing the fragment.
        return if (activity?.isFullScreen() == true){
            inflater.inflate(R.layout.fragment_lanscape_fansclub, container, false)
        }else{
            inflater.inflate(R.layout.fragment_fans_club, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webView)

        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // 8 * 1024 * 1024 = 8 MiB of app cache, kept in the app's cache directory.
        settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        settings.setAppCachePath(context!!.cacheDir.absolutePath)
        val userAgent = settings.userAgentString
        //更新useragent
        val ua = userAgent + "\\lcs_caidao_android_" + SinaUtils.getAppVersion(context) + "_"
        settings.userAgentString = ua
        // 支持缩放
        settings.setSupportZoom(true)
        // 显示放大缩小 controler
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        // 不显示缩放按钮
        settings.displayZoomControls = false
        settings.layoutAlgorithm = com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        settings.setAllowFileAccess(true)
        // 设置WebView缓存
        settings.setAppCacheEnabled(true)
        // 禁用跨域
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON)
        //设置编码方式
        settings.defaultTextEncodingName = "utf-8"
        settings.textSize = com.tencent.smtt.sdk.WebSettings.TextSize.NORMAL
        // Hands the WebView to the SensorsDataAPI analytics SDK before the page loads.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true)
        // Default clients are installed so page navigation stays inside this WebView.
        webView!!.webChromeClient = com.tencent.smtt.sdk.WebChromeClient()
        webView!!.webViewClient = com.tencent.smtt.sdk.WebViewClient()
        val liveUserInfo = liveViewModel.liveUserInfoLv.value
        // If the live user info has not arrived yet, the page is requested with an empty p_uid.
        val uid = liveUserInfo?.userId ?: ""

        val fansUrl = "https://fans.example/FE_vue_wap/fansClub.html#/index?p_uid=$uid"
        // The URL goes through UrlSigner.sign before loading.
        webView!!.loadUrl(UrlSigner.sign(fansUrl))
        val webViewProtocol = LcsWebViewProtocol(activity)
        // Registers the JS bridge under the name "fans_club"; the listener set below receives the
        // page's events.
        webViewProtocol.setupWithWebView(webView, "fans_club")
        // Records that the most recent panel opened is not the gift panel.
        liveViewModel.lastDialogIsGift.value = false
        webViewProtocol.setWebViewListener(object : LcsWebViewProtocol.WebViewListenerImpl() {
            override fun toChargePage() {
                val commonModuleProtocol = ModuleProtocolUtils.getCommonModuleProtocol(context)
                commonModuleProtocol.turn2ChargeActivity(context)
                // After starting the charge screen, this pops the activity's back stack, closing
                // this panel.
                activity?.supportFragmentManager?.popBackStack()
            }

            override fun joinFansClubSuccess() {
                // Reloads the fans club state in the shared view model so other screens see the
                // new membership.
                liveViewModel.getFansClub()
            }

            override fun executeActions(target: String?, actions: List<String>?) {
                // Only the "live_room" target is handled; other targets and unrecognized action
                // strings are ignored, and actions run in list order.
                when (target) {
                    "live_room" -> actions?.run {
                        actions.forEach {

                            when (it) {

                                "show_recharge_hub" -> {
                                    val commonModuleProtocol =
                                        ModuleProtocolUtils.getCommonModuleProtocol(context)
                                    commonModuleProtocol.startWalletDialig(
                                        context,
                                        fragmentManager,
                                        liveViewModel.mWalletDialogListener,
                                        liveViewModel.liveUserInfoLv.value?.userId,
                                        liveViewModel.liveUserInfoLv.value?.nickName
                                    )
                                    // The fans club panel is closed after the wallet dialog is
                                    // opened.
                                    this@FansClubFragment.parentFragmentManager()?.popBackStack()
                                }
                                "show_gift_hud" -> {

                                    val fragment = LiveGiftFragment.newInstance("alivc_live_room", emptyList())
                                    fragment.show(activity!!.supportFragmentManager, "gift")
                                }
                                "hide_hud" -> {
                                    this@FansClubFragment.parentFragmentManager()?.popBackStack()
                                }
                                "show_chat_input" -> {
                                    if (CircleUtils.isToLogin(context)) {
                                        // This return leaves executeActions entirely, so when
                                        // login is required any later actions in the list are not
                                        // run.
                                        return
                                    }
                                    val mFastResponseList = liveViewModel.fastSpeakList
                                    val mInputDialog = createInputDialog(activity,liveViewModel)
                                    mInputDialog.show()
                                    // Fast replies are filled in only when the dialog has none of
                                    // its own and the view model's list is non-empty.
                                    if (mInputDialog.isSpeakListEmpty && mFastResponseList.size > 0)
                                        mInputDialog.setFastResponseList(mFastResponseList)
                                }
                                "show_share_hud" ->{
                                    if (activity?.isFullScreen() == true) {
                                        // Leaves full screen before the share sheet is shown.
                                        activity?.switchScreenOrientation()
                                    }
                                    liveViewModel.share(activity!!.supportFragmentManager, "planner_live")
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // Destroys the WebView to release its native resources, and clears the reference so
        // nothing uses the destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On any configuration change the fragment removes itself at once, allowing state loss,
        // rather than rebuilding for the new orientation.
        this.parentFragmentManager().run {
            this?.beginTransaction()?.remove(this@FansClubFragment)?.commitNowAllowingStateLoss()
        }
    }

}
