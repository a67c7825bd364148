/*
 * Shows one of two static pages in a WebView, chosen by the "flag" extra. initUI binds the
 * WebView, reads the flag and enables Up on the action bar. initData, which relies on those
 * fields, sets the title and page, enables JavaScript, sets a custom user agent, loads the URL and
 * attaches the two clients.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;

/**
 * 基金开户协议与投资人权益须知
 */
@NBSInstrumented
public class OpenAccountMustKnowActivity extends FundBaseActivity implements TraceFieldInterface {

    private int flag;    // 1 基金开户协议，其他 投资人权益须知
    private WebView webview;
    private ActionBar bar;

    private String url;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_openaccount_mustknow);
        webview = (WebView) findViewById(R.id.account_webview_login);
        // Defaults to 1 when the extra is missing, so the agreement page is shown.
        flag = getIntent().getIntExtra("flag", 1);
        bar = getSupportActionBar();
        bar.setDefaultDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData(Bundle bundle) {
        // Any flag other than 1 (for example 0 or 2) takes the second branch and loads page 5.
        if (flag == 1) {
            bar.setTitle("基金开户协议");
            url = "http://fund-pages.example/wap/staticPage?page=" + 1;
        } else {
            bar.setTitle("投资人权益须知");
            url = "http://fund-pages.example/wap/staticPage?page=" + 5;
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // Replaces the WebView's default user-agent string completely.
        webview.getSettings().setUserAgentString("lcs_android");
        webview.loadUrl(url);
        // The client is set through the instrumentation wrapper so page loads are traced.
        NBSWebLoadInstrument.setWebViewClient(webview, new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Both client subclasses only delegate to the default behaviour, so loading and progress work
     * as with the stock clients.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
