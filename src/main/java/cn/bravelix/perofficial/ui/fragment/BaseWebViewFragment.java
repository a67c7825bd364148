/*
 * Hosts an X5 WebView page for this route. onViewCreated configures the settings, appends the app
 * version and market channel to the user agent, and connects LcsWebViewProtocol, whose listener
 * copies a token, a report parameter and a reload string from the page into public fields. It then
 * loads the signed URL from the arguments, either at once or when the fragment becomes visible.
 * The `loaded` flag, shared by onViewCreated, setUserVisibleHint and onDestroyView, keeps that
 * load to once per view. EventBus registration is paired with unregistration in onDestroyView, and
 * a NetworkEvent uses the stored token to refresh stock status in the page.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bravelix.perofficial.model.BaseWebReportParam;
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol;
import cn.bravelix.perofficial.util.WebUtils;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/lcs/base/webViewFragment")
@NBSInstrumented
public class BaseWebViewFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Set in onViewCreated and nulled in onDestroyView; setUserVisibleHint checks it for null
     * because the hint can arrive before the view exists or after it is gone.
     */
    public WebView webView;
    /**
     * Last value the page pushed through setToken. It starts at 0, so an event before any push
     * sends "0".
     */
    public int token;
    /**
     * Replaced only when the page passes a BaseWebReportParam; any other object leaves the
     * previous value.
     */
    public BaseWebReportParam mReportParam;
    public String callReloadStockStatus;
    /**
     * Taken from the "url" argument and may be null or empty, in which case loadUrl does nothing
     * and loaded stays false.
     */
    private String url;
    /**
     * Comes from the "immediatelyLoadUrl" argument; stays false when there are no arguments or the
     * key is absent.
     */
    private boolean immediatelyLoadUrl = false;
    /**
     * Becomes true only once a non-empty URL has been handed to the WebView, so later visibility
     * changes do not load it again; it is cleared with the view, so a new view loads it again.
     */
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment");
        return view;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(com.android.uilib.R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //H5(APPCache)缓存大小
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // The AppCache files go under the app's own cache directory.
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // Builds the user agent from the engine default, e.g. default + "\lcs_caidao_android_" +
        // version + "_" + channel, so page scripts and servers can read the app version and
        // channel.
        StringBuilder appUserAgent = new StringBuilder(settings.getUserAgentString());
        appUserAgent.append("\\")
                .append("lcs_caidao_android_")
                .append(SinaUtils.getAppVersion(getContext()))
                .append("_")
                .append(SylMarketChannel.getMarketChannel());
        settings.setUserAgentString(appUserAgent.toString());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        //不显示缩放按钮
        settings.setDisplayZoomControls(false);
        //设置单列排版方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 适应屏幕
        settings.setLoadWithOverviewMode(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        //开启H5(APPCache)缓存功能
        settings.setAppCacheEnabled(true);
        // 禁用file域加载的JavaScript
        settings.setAllowFileAccessFromFileURLs(false);
        // 开启插件支持
        settings.setPluginState(WebSettings.PluginState.ON);
        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        //设置字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //5.0以上开启混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(2);
        }
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        Bundle bundle = getArguments();
        // type is null when there are no arguments; it is passed to setupWithWebView.
        String type = bundle == null ? null : bundle.getString("type");
        // Only setToken, setReportParam and setCallReloadStockstatus act. The other callbacks are
        // empty, so page requests to share, show progress, show an empty layout or hide the status
        // bar do nothing here.
        LcsWebViewProtocol.LcsWebViewProtocolListener listener = new LcsWebViewProtocol.LcsWebViewProtocolListener() {
            @Override
            public void createShareDialog(boolean isType, boolean isCircle) {

            }

            @Override
            public void showProgressBar() {

            }

            @Override
            public void dismissProgressBar() {

            }

            @Override
            public void sendLinkMessage(boolean isWechat, boolean msg) {

            }

            @Override
            public void hideStatusBar() {

            }

            @Override
            public void setToken(int t) {
                token = t;
            }

            @Override
            public void sendMessage(boolean isWechat, boolean msg) {

            }

            @Override
            public void showEmptyLayout(String str) {

            }

            @Override
            public void shareLinkByWechat(Context context, Boolean isWeChatFriends, Bitmap bitmap) {

            }

            @Override
            public void setReportParam(Object obj) {
                if (obj instanceof BaseWebReportParam) {
                    mReportParam = (BaseWebReportParam) obj;
                }
            }

            @Override
            public void setCallReloadStockstatus(String reloadStockstatus) {
                callReloadStockStatus = reloadStockstatus;
            }
        };
        LcsWebViewProtocol protocol = new LcsWebViewProtocol(getActivity(), listener);
        protocol.setWebViewListener(protocol.emptyWebViewListener);
        // The protocol is attached before any URL is loaded below, so it is already in place for
        // the page's first requests.
        protocol.setupWithWebView(webView, type);
        if (bundle != null) {
            url = bundle.getString("url");
            immediatelyLoadUrl = bundle.getBoolean("immediatelyLoadUrl");
        }
        // When false, loading waits until the fragment is visible to the user.
        if (immediatelyLoadUrl || getUserVisibleHint()) {
            loadUrl(url);
        }
        // Balanced by unregister in onDestroyView, so a recreated view registers again without a
        // duplicate registration.
        EventBus.getDefault().register(this);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Signs the URL through UrlSigner and loads it via the Sensors helper. A null or empty URL is
     * skipped and leaves loaded false, so a later visibility change tries again.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.getInstance().sign(url));
            loaded = true;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser ,  this.getClass().getName());
        // Loads only when a view exists and nothing has loaded yet. If the hint arrives before
        // onViewCreated, webView is null here, and onViewCreated does the load through
        // getUserVisibleHint.
        if (isVisibleToUser && !loaded && webView != null) {
            loadUrl(url);
        }
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before the WebView is destroyed, so no event reaches a destroyed
        // view. Resetting loaded makes the next view load the URL again.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        webView = null;
        loaded = false;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // 10086: reload the stock status in the page
        if (event.getCode() == 10086) {
            // The token is sent as a decimal string, e.g. 37 becomes "37".
            WebUtils.reloadAddStockStatusForAi(webView, Integer.toString(token));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the framework's own create work falls
        // inside the trace.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment");
    }
}
