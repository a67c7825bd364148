/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with JavaScript
 * and plugins enabled. A progress bar is shown before loading, and the chrome client hides it once
 * reported progress reaches 100. The web view client is installed through NBSWebLoadInstrument so
 * page loads are traced. The lifecycle and key callbacks wrap their super calls in NBS begin and
 * end calls that record the activity's class name.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;

@NBSInstrumented
public class AboutPlanActivity extends BaseActionBarActivity {
	
	public NBSTraceUnit _nbs_trace;
	private WebView webView;
	private ActionBar actionBar;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    NBSTraceEngine.startTracing ( this .getClass().getName() ) ;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		// The progress bar is shown before the page starts loading; only SinaWebChromeClient hides
		// it again.
		showProgressBar();
		webView = (WebView) findViewById(R.id.pay_webview);
		actionBar = getSupportActionBar(); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		// JavaScript, plugins and normal text size are set on the settings object before any URL
		// is loaded, so the first page already uses them.
		WebSettings setting=webView.getSettings();  
		setting.setJavaScriptEnabled(true);//设置js可用  
		setting.setPluginState(WebSettings.PluginState.ON); 
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		webView.setWebChromeClient(new SinaWebChromeClient());
		// The client is attached through the instrumentation helper rather than directly, so page
		// loads pass through NBS tracing.
		NBSWebLoadInstrument.setWebViewClient(webView, new SinaWebViewClient());
		// The address comes only from the intent; this screen has no default URL of its own.
		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
	}

    @NBSInstrumented
    class SinaWebViewClient extends NBSWebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			return super.shouldOverrideUrlLoading(view, url);
		}
    }

    class SinaWebChromeClient extends WebChromeClient{
    	@Override
    	public void onProgressChanged(WebView view, int newProgress) {
    		// Only a report of exactly 100 hides the bar; a load that stops reporting below 100
    		// leaves it visible.
    		if(newProgress == 100){
    			dismissProgressBar();
    		}
    		super.onProgressChanged(view, newProgress);
    	}
    }


    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this .getClass().getName() ) ;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each get a begin call before super and an end call after, so
        // the measured span covers only the framework callback.
        NBSAppInstrumentation.activityRestartBeginIns( this .getClass().getName() ) ;
        super .onRestart();
        NBSAppInstrumentation.activityRestartEndIns ();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( this .getClass().getName() ) ;
        super .onResume();
        NBSAppInstrumentation.activityResumeEndIns ();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted( this .getClass().getName() ) ;
        super .onStart();
        NBSAppInstrumentation.activityStartEndIns ();
    }

    @Override
    protected void onStop() {
        // Stop is reported to the application state monitor before super, with no matching end
        // call.
        NBSApplicationStateMonitor.getInstance().activityStopped( this .getClass().getName() ) ;
        super .onStop();
    }
}
