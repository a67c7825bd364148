/*
 * Shows a badge page in a WebView over the live room. The layout is portrait or landscape, chosen
 * when the view is inflated. newInstance packs the planner id, source, active flag and notice
 * string into arguments. onViewCreated reads them back, configures the WebView and loads a signed
 * URL built from them. The close button pops the back stack and, for the keyboard source, reopens
 * the chat input dialog. A configuration change removes the fragment at once instead of rebuilding
 * it for the new orientation.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.bravelix.perofficial.ui.activity.live.isFullScreen
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sina.licaishi.R
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishicircle.common.CircleUtils
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class BadgeFragment : Fragment() {

    private lateinit var webView: WebView

    /**
     * Scoped to the activity, so it is the same LiveViewModel instance used by
     * BottomControlFragment and createInputDialog. The lazy getter runs activity!!, which throws
     * if first read while detached.
     */
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(activity!!).get(LiveViewModel::class.java)
    }

    private lateinit var closeIv: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null activity makes the comparison false, so the landscape layout is used whenever the
        // activity is missing or full screen.
        return when {
            activity?.isFullScreen() == false -> inflater.inflate(
                R.layout.fragment_badge,
                container, false
            )

            else -> inflater.inflate(
                R.layout.landscape_fragment_badge,
                container, false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.webView)
        closeIv = view.findViewById(cn.com.galvevio.licaishi.client.R.id.closeIv)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The product is a Long: 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024.toLong())
        // context!! requires the fragment to be attached here.
        settings.setAppCachePath(context!!.cacheDir.absolutePath)
        // Appends the marker, the app version and a trailing underscore to the WebView's default
        // user agent.
        settings.userAgentString = settings.userAgentString + "\\lcs_caidao_android_" + SinaUtils
            .getAppVersion(context) + "_"
        settings.setSupportZoom(true)
        //设置内置的缩放控件，若为false，则该WebView不可缩放
        settings.builtInZoomControls = true
        //打开页面时， 自适应屏幕
        settings.useWideViewPort = true
        //隐藏原生的缩放控件
        settings.displayZoomControls = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        settings.loadWithOverviewMode = true;
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.pluginState = WebSettings.PluginState.ON
        settings.defaultTextEncodingName = "utf-8"
        settings.textSize = WebSettings.TextSize.NORMAL
        val api = SensorsDataAPI.sharedInstance()
        //showUpX5WebView需要在webView调用WebViewClient和WebChromeClient接口之前调用，才能集成神策WebViewClient;
        api.showUpX5WebView(webView, true)

        webView.setWebChromeClient(WebChromeClient())
        webView.webViewClient = WebViewClient()


        // arguments!! throws unless the fragment was built through newInstance. A missing value
        // turns into the text "null" through toString in the URL.
        val pUid = arguments!!["p_uid"]
        val noticeString = arguments!!["notice_string"]
        // Defaults to 0 when the key is absent. The key must match the capitalised spelling used
        // in newInstance.
        val isActive = arguments!!.getInt("is_Active",0)
        // A missing source reads as 0, which matches no constant, so close then only pops the back
        // stack.
        val source = arguments!!.getInt("source")

        closeIv.setOnClickListener {
          close(source)
        }
        // Uri.encode keeps characters such as & or # in the id or notice from splitting the query
        // after the '#'; for example "a&b" becomes "a%26b". isActive is an Int and needs no
        // encoding.
        val baseUrl = "https://h5.stockapp.example/FE_vue_wap/h5VideoLive.html#/specification?planner_id=${Uri.encode(pUid.toString())}&notice_string=${Uri.encode(noticeString.toString())}&is_active=${isActive}"
        webView.loadUrl(UrlSigner.sign(baseUrl))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Removes itself synchronously, even after state is saved. The badge then has to be
        // reopened to get the layout matching the new orientation.
        this.parentFragmentManager()?.beginTransaction()
            ?.remove(this)
            ?.commitNowAllowingStateLoss()

    }


    /**
     * popBackStack only schedules the pop, so the input dialog below may be shown before the badge
     * is actually gone. If CircleUtils.isToLogin returns true, nothing follows the pop.
     */
    private fun close(source:Int) {
        this.parentFragmentManager()?.popBackStack()
        if (source == FROM_KEYBORD) {
            if (CircleUtils.isToLogin(context)) {
                return
            } else {
                val fastSpeakList = liveViewModel.fastSpeakList
                val inputDialog = createInputDialog(activity, liveViewModel)
                inputDialog.show()
                // Quick replies are handed over only when the dialog has none and the view model
                // holds some, so an existing list is not replaced.
                if (inputDialog.isSpeakListEmpty && fastSpeakList.size > 0) {
                    inputDialog.setFastResponseList(fastSpeakList)
                }
            }
        }
    }

    companion object {

        /**
         * Every value is stored under the exact key that onViewCreated reads back.
         */
        fun newInstance(p_uid: String,source:Int,is_Active: Int,notice_string:String): Fragment {
            val fragment = BadgeFragment()
            val arguments = Bundle()
            arguments.putString("p_uid", p_uid)
            arguments.putInt("source",source)
            arguments.putInt("is_Active",is_Active)
            arguments.putString("notice_string",notice_string)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * close only tests for FROM_KEYBORD, so FROM_MAIN and any other value just pop the back
         * stack.
         */
        const val FROM_MAIN = 1
        const val FROM_KEYBORD = 2

    }

}
