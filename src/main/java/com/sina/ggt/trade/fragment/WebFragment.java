/*
 * Shows a web page whose URL and optional title come from the fragment arguments, inside a WebView
 * with a progress bar and a prompt view for errors and offline state. Lifecycle callbacks run in a
 * fixed order: arguments are read in onCreate, the layout is inflated in onCreateView, and then
 * onActivityCreated finds the views, configures the WebView and loads the page. The web client and
 * the chrome client share the progress bar and prompt view, and every view update is skipped
 * unless isEnable() holds. Before the first load, account cookies are written for the page's host.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.dialog.CommonAlertDialog;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.utils.DeviceInfo;
import mobi.cangol.mobile.utils.UrlUtils;

/**
 * H5页面公共页
 */
@NBSInstrumented
public class WebFragment extends BaseFragment {

    /**
     * Log tag used by every debug line in this class.
     */
    public static final String TAG = "WebFragment";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private PromptView mPromptView;

    private String mUrl;
    private String mTitle;
    /**
     * When false, navigation to a detail-page pattern is swallowed instead of loaded; starts true,
     * so that branch is off by default.
     */
    private boolean mOverrideUrl = true;
    /**
     * When true, initViews switches the WebView height to WRAP_CONTENT so it sizes to its page.
     */
    private boolean mWrapContent = false;

    /**
     * Reads the "url" and "title" arguments; both stay null without arguments, and a null mUrl
     * then reaches getHost and loadUrl in initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString("url");
            mTitle = args.getString("title");
        }
    }

    /**
     * Only inflates; the child views are looked up later in onActivityCreated through getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    /**
     * findViews must run before initViews and initData, since both dereference the view fields,
     * and initViews installs the clients before initData starts the first load so its callbacks
     * see it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * The layout must contain these three ids, or the later setup calls fail on null.
     */
    protected void findViews(View view) {
        mPromptView = (PromptView) view.findViewById(R.id.promptView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mWebView = (WebView) view.findViewById(R.id.webView);
    }

    /**
     * A non-empty title argument is set here and also blocks onReceivedTitle from replacing it
     * with the page's own title.
     */
    protected void initViews(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        if (mWrapContent) {
            ViewGroup.LayoutParams params = mWebView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWebView.setLayoutParams(params);
        }

        // Zoom is allowed by gesture with no on-screen controls, and wide viewport plus overview
        // mode make the page start zoomed out to fit the screen width.
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true); // 打开JS权限
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Drops these named JavaScript interfaces so page scripts cannot reach them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");

        mWebView.setBackgroundColor(getResources().getColor(R.color.common_fragment_background));

        // Each setting below is applied only on the API level that first offers it: file URLs
        // cannot reach other origins, remote debugging is off, and HTTPS pages may not load HTTP
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁止file访问网络资源
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Replaces the whole default user agent, so pages see only this fixed string.
        mWebView.getSettings().setUserAgentString("android ggt");

        // Installed through the instrumentation helper instead of setWebViewClient directly, so
        // page loads are also reported to it.
        NBSWebLoadInstrument.setWebViewClient((WebView) mWebView, new WebViewClient() {
            // Error state for the current page: reset in onPageStarted, set in onReceivedError,
            // read in onPageFinished.
            boolean mWebError;
            String mWebErrorStr;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isEnable()) {
                    // Returning true here stops the WebView from navigating to a matching detail
                    // URL; any other URL falls through to the default handling.
                    if (!mOverrideUrl) {
                        if (url != null && url.contains(".lorneza.com/detail.html?")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            return true;
                        }
                    }
                    // Resets the bar for the new navigation; a URL on one specific host also gets
                    // a white background instead of the themed color.
                    mProgressBar.setProgress(0);
                    if (url != null && url.toLowerCase().contains("www.sec.gov")) {
                        mWebView.setBackgroundColor(Color.WHITE);
                    }
                    Log.d(TAG, "shouldOverrideUrlLoading: url " + url);
                }
                // The default returns false, so the WebView keeps the navigation in place instead
                // of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the previous page's error so that only errors of this load decide what
                // onPageFinished shows.
                mWebError = false;
                Log.d(TAG, "onPageStarted: url " + url);
                if (isEnable()) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }

            // onPageFinished also fires after a failed load, so this is where the error text from
            // onReceivedError is turned into the prompt, or the content is revealed.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished " + mWebError + ",error=" + mWebErrorStr + ",url=" + url);
                if (isEnable()) {
                    mProgressBar.setVisibility(View.GONE);
                    if (mWebError) {
                        mPromptView.showPrompt(mWebErrorStr);
                    } else {
                        mPromptView.showContent();
                    }
                }
            }

            // Keeps only the latest description; several errors during one load leave the last one
            // shown.
            @Override
            public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebError = true;
                mWebErrorStr = description;
                Log.d(TAG, "errorCode=" + errorCode + ",description=" + description);
            }

        });

        // Drives the progress bar, adopts the page title, and turns JavaScript alerts into app
        // dialogs.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (isEnable()) {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            // Empty page titles are ignored, and the page title is used only when no title
            // argument was given.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (isEnable() && !TextUtils.isEmpty(title)) {
                    if (TextUtils.isEmpty(mTitle)) {
                        setTitle(title);
                    }
                }
            }

            // Returning true tells the WebView the app handles the alert, so the script stays
            // paused until result is confirmed or cancelled by one of the two buttons.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (isEnable()) {
                    CommonAlertDialog dialog = CommonAlertDialog.creatDialog(getActivity());
                    dialog.setTitle(R.string.common_dialog_title);
                    dialog.setMessage(message);
                    dialog.setLeftButtonInfo(getString(R.string.common_dialog_cancel),
                            new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    result.cancel();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                    dialog.setRightButtonInfo(getString(R.string.common_dialog_confirm),
                            new CommonAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    result.confirm();
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                    // The dialog cannot be dismissed by back or outside touch, so one of the
                    // buttons always resolves result.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // Resolves the alert at once when views may not be touched, so the page script
                    // is not left waiting.
                    result.cancel();
                }
                return true;
            }
        });
        // Retry handler: offline shows the disconnected prompt again; online reloads the current
        // URL, or mUrl when nothing has loaded yet.
        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Log.d("setOnPromptClickListener");
                if (!DeviceInfo.isConnection(getActivity())) {
                    mPromptView.showPrompt(R.string.view_disconnected, R.mipmap.ic_view_disconnected);
                } else {
                    mPromptView.showContent();
                    // 重新刷新url
                    mWebView.loadUrl(mWebView.getUrl() != null ? mWebView.getUrl() : mUrl);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Writes cookies, then loads mUrl only when the device reports a connection; offline it shows
     * the prompt, and a later tap on it retries.
     */
    protected void initData(Bundle savedInstanceState) {

        // 使用Cookie写入
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are written before loadUrl so the store already holds them when the first
        // request for this host is made.
        cookieManager.setAcceptCookie(true);
        // All four cookies are keyed by the host of the argument URL, so pages on other hosts do
        // not receive them.
        String urlHost = UrlUtils.getHost(mUrl);
        cookieManager.setCookie(urlHost, "appVersion=" + DeviceInfo.getAppVersion(getContext()));
        cookieManager.setCookie(urlHost, "token=" + AccountVerify.getInstance(getActivity()).getUserToken());
        cookieManager.setCookie(urlHost, "tradeToken=" + AccountVerify.getInstance(getActivity()).getTradeToken());
        cookieManager.setCookie(urlHost, "broker=" + AccountVerify.getInstance(getActivity()).getUser().getBroker());

        if (DeviceInfo.isConnection(getContext())) {
            mWebView.loadUrl(mUrl);
        } else {
            mPromptView.showPrompt(R.string.view_disconnected, R.mipmap.ic_view_disconnected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The WebView is destroyed before super.onDestroyView, while its view reference is still held
     * here.
     */
    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
