/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): keeps web views
 * preloaded for H5 modules. The framework's offline H5 package is not here, so there is nothing
 * to upgrade or unzip, and no web view is kept. */
package com.android.thinkive.framework;

import com.android.thinkive.framework.view.MyWebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public final class WebViewManager {
    private static final WebViewManager INSTANCE = new WebViewManager();

    public enum unZipState {
        STATUS_UNZIPPING,
        STATUS_FINISHED,
        STATUS_FAILED
    }

    private WebViewManager() {
    }

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportH5Upgrade() {
        return false;
    }

    public unZipState getH5UnZipState() {
        return unZipState.STATUS_FAILED;
    }

    public List<MyWebView> getFixedWebViewList() {
        return new ArrayList<>();
    }

    public void preLoad(String url, String webViewName, boolean fixed) {
    }

    public void preLoad(String url, String webViewName, boolean fixed, WebViewClient webViewClient) {
    }

    public void releaseWebView(MyWebView webView) {
    }
}
