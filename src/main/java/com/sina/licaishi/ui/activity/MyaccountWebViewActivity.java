/*
 * Displays a web page in a WebView under an action-bar title, with both the title and the address
 * taken from the launching Intent's extras. onCreate reads the extras into title and url before
 * calling initUI, which uses them. A missing title falls back to a fixed default, and a missing
 * url leaves the WebView unloaded. The two inner clients only forward to their superclasses.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;

/**
 * 交易查询 webView 显示
 */
@NBSInstrumented
public class MyaccountWebViewActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private WebView webview;
    private String title;
    private String url;

    /**
     * These are the extra keys callers use to pass the title and the page address, and both values
     * are read once in onCreate.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_webview);
        webview = (WebView) findViewById(R.id.account_webview_login);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        initUI();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    public void initUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // TextUtils.isEmpty treats null and "" alike, so an absent extra and an empty one both get
        // the default title.
        if (TextUtils.isEmpty(title))
            setTitle("交易查询");
        else
            setTitle(title);
        // With no url, nothing below runs: JavaScript stays at its default and neither client is
        // attached.
        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // This replaces the whole user-agent string rather than appending to the default one.
            webSettings.setUserAgentString("lcs_android");
            webview.loadUrl(url);
            // The client is attached through NBSWebLoadInstrument rather than
            // webview.setWebViewClient, so the NBS helper does the attaching.
            NBSWebLoadInstrument.setWebViewClient(webview, new MyWebViewClient());
            webview.setWebChromeClient(new MyWebChromeClient());
        }
    }


    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {

        /**
         * Returns super's answer, which keeps the default decision on whether the WebView loads a
         * clicked link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Progress updates pass straight to the default handler, and no progress UI is driven from
         * here.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }
}
