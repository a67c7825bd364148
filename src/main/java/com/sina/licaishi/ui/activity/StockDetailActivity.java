/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled. The base
 * class progress bar is shown before loading and hidden once the page reports 100% progress. The
 * WebView client is installed through an instrumentation helper, and the resume and pause
 * overrides report page start and end to Umeng analytics.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class StockDetailActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private WebView webView;
    private ActionBar actionBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // This layout supplies the pay_webview view used to show the page.
        setContentView(R.layout.pay_activity);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) findViewById(R.id.pay_webview);
        actionBar = getSupportActionBar();
        // Assumes the theme provides a support action bar; getSupportActionBar returns null
        // otherwise.
        actionBar.setDisplayHomeAsUpEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new SinaWebChromeClient());
        if(!(webView instanceof WebView)){
            webView.setWebViewClient(new SinaWebViewClient());
        }else{
            // For the non-null WebView found above this branch runs, registering SinaWebViewClient
            // through the instrumentation helper rather than directly.
            NBSWebLoadInstrument.setWebViewClient((WebView)webView,new SinaWebViewClient());
        }
        // The address comes only from the intent; the progress bar shown here stays up until
        // SinaWebChromeClient sees progress 100.
        url = getIntent().getStringExtra("url");
        showProgressBar();
        webView.loadUrl(url);
    }

    /**
     * A reload request from the base class does nothing on this screen.
     */
    @Override
    public void reloadData() {

    }

    @NBSInstrumented
    class SinaWebViewClient extends NBSWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class SinaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values below 100 leave the progress bar showing.
            if (newProgress == 100) {//加载完成取消progress
                dismissProgressBar();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so analytics pairs the
        // two calls.
        MobclickAgent.onPageStart("StockDetailActivity");
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.activity.StockDetailActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StockDetailActivity");
        MobclickAgent.onPause(this);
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
}
