/*
 * Hosts a bridge-enabled WebView that loads pages described by IWebData passed as a Parcelable
 * argument. onViewCreated reads that argument, pushes it onto a page stack, registers five bridge
 * handlers and installs the chrome and web clients; onResume then calls load, which builds the
 * final URL with environment, user, version, optional token and global parameters. Page callbacks
 * switch a ProgressContent between progress, content and error states, and loadFailed keeps an
 * error visible past onPageFinished. nextPage and prePage push and pop the page stack,
 * onHandleBack tries WebView history before popping, and file chooser requests go to an image
 * picker answered in onActivityResult.
 */
package com.sina.lcs.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.image.file.selector.ImageFileActivity;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.UrlActionDispatcher;
import com.nortevio.logutil.YtxLog;
import com.sina.lcs.webview.data.IWebData;
import com.sina.lcs.webview.data.WebDataType;
import com.sina.lcs.webview.data.WebViewData;
import com.sina.lcs.webview.widget.ProgressContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements ProgressContent.OnProgressItemClickListener {
    private static final String TAG = "WebViewFragment";

    /**
     * URL fragments matched by isContainsStockDetailUrl; when a page hosted outside
     * WebViewActivity navigates to one, shouldOverrideUrlLoading opens it in a new WebViewActivity
     * instead.
     */
    public static final String ACTION_STOCK_URI = ".broker.example/detail.html?";
    public static final String ACTION_REPORT_URI = ".broker.example/report-detail.html?";
    public static final String ACTION_STOCK_MODULE_URI = ".broker.example/app-h5/module";
    public static final String ACTION_REPORT_URI2 = "/stockweb/stock/announcement/detail?";

    public static final String ARGUMENTS_WEB_DATA = "web_data";

    ProgressContent progressContent;
    JsBridgeWebView webView;
    ProgressBar progressBar;

    public static boolean debug = false;

    /**
     * Stack of visited page descriptions; the last element is the current page and matches the web
     * field after nextPage and prePage.
     */
    private List<IWebData> webDatas = new ArrayList<>();
    /**
     * Pending chooser callbacks, one for the Uri[] form and one for the single-Uri form;
     * onActivityResult answers each once and then clears it.
     */
    private ValueCallback<Uri[]> filePathCallback_5_0;	//Android 5.0调用的方法
    private ValueCallback<Uri> filePathCallback4_;
    private static final int REQUEST_CODE_UPLOAD_FILE = 10;

    private IWebData web;
    /**
     * Set by onReceivedError and reset in load, so a failed page keeps showing the error view even
     * though onPageFinished still fires.
     */
    private boolean loadFailed;

    /**
     * A plain substring test, so any URL containing one of the fragments anywhere, including in
     * its query, also matches.
     */
    private boolean isContainsStockDetailUrl(String url) {
        return url.contains(ACTION_STOCK_URI) || url.contains(ACTION_STOCK_MODULE_URI) || url.contains(ACTION_REPORT_URI)  || url.contains(ACTION_REPORT_URI2);
    }

    /**
     * Stores web under ARGUMENTS_WEB_DATA, which onViewCreated reads back; keeping it in the
     * arguments lets it survive fragment re-creation.
     */
    public static WebViewFragment build(IWebData web) {
        WebViewFragment f = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_WEB_DATA, web);
        f.setArguments(bundle);
        return f;
    }

    public IWebData getWebData() {
        // Returns null until onViewCreated has pushed the first page, and stays null if the
        // argument was missing.
        return webDatas.isEmpty() ? null : webDatas.get(webDatas.size() - 1);
    }

    private void pushWebData(IWebData webData) {
        webDatas.add(webData);
    }

    private Map<String, Object> sensorData;
    /**
     * 神策数据
     */
    private void getSensorData() {
        // Needs web to be assigned first, as onViewCreated does before calling this.
        sensorData = web.getSensorData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_web_view, container, false);
        progressContent = (ProgressContent) root.findViewById(R.id.progress_content);
        webView = (JsBridgeWebView) root.findViewById(R.id.web_view);
        progressBar = (ProgressBar) root.findViewById(R.id.pb);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument shows an invalid-URL toast and leaves the fragment without handlers,
        // clients or a page; onResume then returns early because web stays null.
        web = (IWebData) getArguments().getParcelable(ARGUMENTS_WEB_DATA);
        if (web == null) {
            WebViewHelper.toast(this, getString(R.string.invalid_url));
            return;
        }

        progressContent.setProgressItemClickListener(this);

        // web is already assigned here, which bindHandlers needs for the NAVIGATE title and the
        // clients read later.
        getSensorData();
        pushWebData(web);
        bindHandlers();
        initView();
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPLOAD_FILE) {
            String path = null;
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen file path in the "upload_result" extra; a
                // cancelled pick leaves path null.
                path = data.getStringExtra("upload_result");
            }
            // A null value tells the WebView that nothing was chosen; clearing the field
            // afterwards lets the next chooser request start fresh.
            if (filePathCallback_5_0 != null) {
                if (TextUtils.isEmpty(path)) {
                    filePathCallback_5_0.onReceiveValue(null);
                } else {
                    filePathCallback_5_0.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                }
                filePathCallback_5_0 = null;
            }
            if (filePathCallback4_ != null) {
                if (TextUtils.isEmpty(path)) {
                    filePathCallback4_.onReceiveValue(null);
                } else {
                    filePathCallback4_.onReceiveValue(Uri.fromFile(new File(path)));
                }
                filePathCallback4_ = null;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        //fix userAgent
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends the globally configured agent suffix to the WebView's default user agent; with
        // the default empty suffix the agent is unchanged.
        webView.getSettings().setUserAgentString(new StringBuffer(userAgentString).append(WebViewHelper.getInstance().getAgent()).toString());

        webView.setWebChromeClient(new UrlActionDispatcher.BridgeChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a WebViewActivity host gets the page title in its title bar, and only when
                // the page data asks for the H5 title.
                if (web != null) {
                    if (web.isShowH5Title()) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof WebViewActivity) {
                            ((WebViewActivity) activity).titleBar.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                boolean result;
                // From API 21 on, the picker activity is launched and true is returned to claim
                // the request; the callback stays pending until onActivityResult.
                if (Build.VERSION.SDK_INT >= 21) {
                    filePathCallback_5_0 = filePathCallback;
                    Intent intent = new Intent(getActivity(), ImageFileActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_UPLOAD_FILE);
                    result = true;	//为true时里面的方法才执行
                } else {
                    result = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return result;
            }

            // Single-Uri entry point; stores its callback for onActivityResult to answer with a
            // file Uri or null.
            protected void openFileChooser(ValueCallback<Uri> filePathCallback){
                filePathCallback4_ = filePathCallback;
                Intent intent = new Intent(getActivity(), ImageFileActivity.class);
                startActivityForResult(intent, REQUEST_CODE_UPLOAD_FILE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: " + newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new UrlActionDispatcher.BridgeWebViewClient(webView.getBridge()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // Outside WebViewActivity, detail-page URLs open in a new WebViewActivity titled
                // with the current title plus "详情"; returning true stops this WebView from loading
                // them itself, and every other URL goes to the bridge client.
                if (getActivity() != null && !(getActivity() instanceof WebViewActivity) && isContainsStockDetailUrl(url)) {
                    WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(web.getTitle() + "详情").build();
                    Intent intent = WebViewActivity.build(getActivity(), data);
                    startActivity(intent);
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skips the content view if an error arrived during this load.
                if (!loadFailed) {
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                showError();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Loads only when nothing has been loaded yet, or on every resume when the page data
        // allows reloading.
        if (web == null) {
            return;
        }
        if(TextUtils.isEmpty(webView.getUrl())){
            load();
        }
        else if(web.canReload()){
            load();
        }    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁WebView
        try {
            // Releases the bridge, clears the in-memory cache (false keeps disk files), then
            // destroys the view; any Exception or Error here is only logged.
            webView.release();
            webView.clearCache(false);
            webView.destroy();

        } catch (Exception e) {
            YtxLog.error(e.getMessage());
        } catch (Error e) {
            YtxLog.error(e.getMessage());
        }
    }

    private void load() {
        // Starting from web.getUrl(), adds environment, user id and app version, then a token when
        // isNeedWithToken is true, then every entry of the global Parameter map; WebViewHelper's
        // Parameter must be set before this runs because getParams is called on it directly.
        FluentUrl fluentUrl = new FluentUrl(getActivity(), web.getUrl()).withEvn().withUserId().withAppVersion(false);
        if (web.isNeedWithToken()) {
            fluentUrl.withToken();
        }
        HashMap<String, String> params = WebViewHelper.getInstance().getParameter().getParams();
        if(params != null && params.size() > 0){
            for(String key : params.keySet()){
                fluentUrl.withParameter(key, params.get(key));
            }
        }
        String url = fluentUrl.toUrl();
        YtxLog.debug("===>" + url);
        // Cleared before each load so an error from an earlier attempt does not suppress
        // showContent.
        loadFailed = false;
        webView.loadUrl(url);
    }

    public void reload() {
        // Does nothing until onCreateView has created the WebView.
        if (webView != null) {
            load();
        }
    }
    private void showError() {
        progressContent.showError();
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressContent.showProgress();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        progressContent.showContent();
        progressBar.setVisibility(View.GONE);
        // When the share data is flagged immediately, sharing starts as soon as the page finishes
        // loading without error.
        if (web.getShare() != null && web.getShare().immediately) {
            share();
        }
    }

    private void share() {
        WebViewHelper.share(this, web.getShare());
    }

    private void bindHandlers() {
        // Each bridge name gets its own WebViewHandler bound to one type; only NAVIGATE receives
        // the page title, which it uses for the pages it opens.
        webView.registerHandler(JSBridgeHandlerType.NAVIGATE.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.NAVIGATE, web.getTitle()));
        webView.registerHandler(JSBridgeHandlerType.ANALYTICS.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.ANALYTICS));
        webView.registerHandler(JSBridgeHandlerType.SHARE.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.SHARE));
        webView.registerHandler(JSBridgeHandlerType.DESTROY.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.DESTROY));
        webView.registerHandler(JSBridgeHandlerType.ACTION.getHandlerName(), new WebViewHandler(this, webView, JSBridgeHandlerType.ACTION));
    }

    public void nextPage(IWebData web) {
        // Ignores null data and a URL equal to the current page's, so the same page is never
        // stacked twice in a row.
        if (web == null || web.getUrl().equals(getWebData().getUrl())) {
            return;
        }
        webDatas.add(web);
        this.web = web;
        load();
        // Keeps the hosting activity's copy of the page data in step with the top of the stack.
        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).updateWebData(this.web);
        }
    }

    public boolean prePage() {
        // With two or more entries, pops the top and loads the one below, so [A, B] becomes [A]
        // and A loads. With one entry left, a WebViewActivity host is finished and false is
        // returned.
        if (webDatas != null && webDatas.size() > 1) {
            webDatas.remove(webDatas.size() - 1);
            web = webDatas.get(webDatas.size() - 1);
            if (web == null) {
                if (getActivity() instanceof WebViewActivity) {
                    getActivity().finish();
                }
                return false;
            }
            load();
            if (getActivity() != null && getActivity() instanceof WebViewActivity) {
                ((WebViewActivity) getActivity()).updateWebData(web);
            }
            return true;
        }
        if (getActivity() instanceof WebViewActivity) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public boolean onHandleBack() {
        // WebView history is used first, and only when the page data permits it; otherwise back
        // pops the page stack.
        if (webView.canGoBack() && web.canUsePageHistory()) {
            webView.goBack();
            return true;
        }
        return prePage();
    }

    public void setUsePageHistory(boolean usePageHistory) {
        // Only WebViewData carries a settable history flag; any other IWebData is left unchanged.
        if (web != null && web instanceof WebViewData) {
            ((WebViewData) web).setUsePageHistory(usePageHistory);
        }
    }

    @Override
    public void onErrorClick() {
        if (null != web) {
            load();
        }
    }
}
