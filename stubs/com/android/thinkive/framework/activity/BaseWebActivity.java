/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a screen that
 * shows one H5 page in a MyWebView, under an optional title bar. Messages for the page are not
 * passed on: none of the framework's H5 pages, which would read them, is shipped. */
package com.android.thinkive.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.view.MyWebView;
import com.tencent.smtt.sdk.WebSettings;

public abstract class BaseWebActivity extends FragmentActivity {
    private LinearLayout rootView;
    private MyWebView webView;
    private boolean disableWebViewCache;

    public abstract String returnWebViewName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThinkiveInitializer.getInstance().attach(this);
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        webView = new MyWebView(this);
        if (disableWebViewCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        rootView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootView);
    }

    public void setDisableWebViewCache(boolean disable) {
        disableWebViewCache = disable;
    }

    public void setTitleBar(View titleBar) {
        rootView.addView(titleBar, 0);
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void sendMessageToH5(AppMessage message) {
    }
}
