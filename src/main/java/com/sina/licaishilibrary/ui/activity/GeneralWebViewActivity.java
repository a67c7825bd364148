/*
 * Base screen for pages that show one SinaWebView. onCreate sets the layout and the up button,
 * then takes the title from renderTitle. It builds a SinaWebViewProxy around the view and passes
 * it to renderWebView, so subclasses supply the title and decide what loads. onResume and onPause
 * forward to the web view's own methods by reflection, and onDestroy lets the proxy destroy it.
 */
package com.sina.licaishilibrary.ui.activity;

import android.os.Build;
import android.os.Bundle;

import com.android.uilib.browser.SinaWebView;
import com.android.uilib.browser.SinaWebViewProxy;
import com.sina.licaishilibrary.R;

public abstract class GeneralWebViewActivity extends SinaBaseActionBarActivity {

    private SinaWebViewProxy webViewProxy;// webview代理
    private SinaWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_webview_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(renderTitle());
        initWebViewProxy();
        // renderWebView must come after initWebViewProxy; before it, webViewProxy is still null.
        renderWebView(webViewProxy);
    }

    protected abstract String renderTitle();// 获取标题文字

    protected abstract void renderWebView(SinaWebViewProxy webViewProxy);// 加载web链接等

    private void initWebViewProxy() {
        webview = (SinaWebView) findViewById(R.id.general_webview);
        webViewProxy = new SinaWebViewProxy(webview, this);
        webViewProxy.setWebSettings();
        webViewProxy.setWebClient();
        webViewProxy.setWebChromeClient();
    }



    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // The method is looked up by reflection and called on the web view. Any Throwable,
                // including a missing method or a null webview, is swallowed, so super.onResume
                // still runs.
                webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
            } catch (Throwable e) {
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
            } catch (Throwable e) {
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // webViewProxy is null if onCreate never reached initWebViewProxy; in that case destroy is
        // skipped.
        if (webViewProxy != null) {
            webViewProxy.destroy();
        }
        super.onDestroy();
    }


}
