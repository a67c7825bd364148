/*
 * Shows a web page whose action-bar title and address come from the starting Intent's "title" and
 * "url" extras. onCreate turns on JavaScript and plugins, installs a chrome client that dismisses
 * the inherited progress indicator when loading reaches 100, and installs a client that loads
 * every clicked link inside the same WebView. The progress indicator is shown just before the
 * first load, so showing and dismissing form one pair per page load. The other lifecycle and key
 * overrides wrap the superclass calls in NBS tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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
 * H5公用界面，params:
 * title:标题
 * url:地址
 */
@NBSInstrumented
public class CommonWebViewActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Assigned in onCreate from the inflated layout; every other use relies on that lookup having
     * run.
     */
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_activity_web_view);
        webview = (WebView) findViewById(com.sina.financefund.R.id.webview);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra("title"));
        actionBar.setDisplayHomeAsUpEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webview.setWebChromeClient(new SinaWebChromeClient());
        // Client that keeps navigation in this view: it loads the requested address itself and
        // returns true so the platform does not handle the link.
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        if (!(webview instanceof WebView)) {
            webview.setWebViewClient(webViewClient);
        } else {
            // The client is attached through NBSWebLoadInstrument, which is given both the view
            // and the client so page loads can be traced.
            NBSWebLoadInstrument.setWebViewClient((WebView) webview, webViewClient);
        }
        // A missing "url" extra yields null here, so callers must always supply it.
        String url = getIntent().getStringExtra("url");
        // Shown before loading starts; it is only hidden again when SinaWebChromeClient sees
        // progress 100.
        showProgressBar();
        webview.loadUrl(url);
        // Closes the creation trace opened by startTracing at the top of this method.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

    /**
     * Links page-load progress to the progress indicator opened in onCreate.
     */
    class SinaWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the exact value 100 dismisses; progress reports such as 30 or 90 leave the
            // indicator showing.
            if (newProgress == 100) {
                dismissProgressBar();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

	@NBSInstrumented
    class SinaWebViewClient extends NBSWebViewClient {
        
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
        
        
    }
}
