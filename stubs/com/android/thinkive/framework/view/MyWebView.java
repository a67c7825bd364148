/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the web view that
 * shows the framework's H5 pages (an X5 web view), with the url prefix it was given and the
 * callbacks that wait for its page's answers. */
package com.android.thinkive.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.thinkive.framework.js.H5CallBackManager;
import com.tencent.smtt.sdk.WebView;

public class MyWebView extends WebView {
    private final H5CallBackManager h5CallBackManager = new H5CallBackManager();
    private String urlPrefix;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5CallBackManager getH5CallBackManager() {
        return h5CallBackManager;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public boolean isLoadComplete() {
        return getProgress() >= 100;
    }
}
