/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): serves the
 * framework's local H5 files to its web views. The framework's offline H5 package is not
 * shipped, so no url is served locally and the web view loads it itself. */
package com.android.thinkive.framework.hybrid;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public final class WebViewUrlDispatcher {
    private static final WebViewUrlDispatcher INSTANCE = new WebViewUrlDispatcher();

    private WebViewUrlDispatcher() {
    }

    public static WebViewUrlDispatcher getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse dispatchUrl(String url) {
        return null;
    }
}
