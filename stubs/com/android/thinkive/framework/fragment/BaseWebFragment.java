/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a fragment that
 * shows one H5 page in a MyWebView. Messages for the page are not passed on: none of the
 * framework's H5 pages, which would read them, is shipped. */
package com.android.thinkive.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.view.MyWebView;
import com.tencent.smtt.sdk.WebSettings;

public abstract class BaseWebFragment extends Fragment {
    private MyWebView webView;
    private boolean disableWebViewCache;

    public abstract String returnWebViewName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ThinkiveInitializer.getInstance().attach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new MyWebView(inflater.getContext());
        if (disableWebViewCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        return webView;
    }

    public void setDisableWebViewCache(boolean disable) {
        disableWebViewCache = disable;
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void sendMessageToH5(AppMessage message) {
    }
}
