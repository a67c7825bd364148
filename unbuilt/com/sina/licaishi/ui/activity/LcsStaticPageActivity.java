/*
 * Shows one web page in a SinaWebView with JavaScript enabled, chosen by the integer "type" extra.
 * Types 10 and 11 load fixed pages, 8 loads the course page with the "p_uid" extra, and any other
 * value loads the static page endpoint with that type and an optional "partner_id". A progress bar
 * shown before loading is dismissed when loading reaches 100 percent, and the action bar title
 * follows the page title.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.uilib.browser.SinaWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class LcsStaticPageActivity extends BaseActionBarActivity{

	public NBSTraceUnit _nbs_trace;

	private SinaWebView webView;

	private int type;
    private String partner_id;
	/**
	 * Fixed page addresses. The course page's query is appended after its "#" fragment, so the
	 * parameter ends up inside the fragment part of the URL.
	 */
	private String courseUrl = "http://pages.example/lcs/wap/index.html#/courseAgreement";
	private String registUrl = "http://pages.example/lcs/wap/index.html#/registerAggrement";
	private String disclaimer = "http://pages.example/lcs/wap/index.html#/disclaimer";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.fragment_view_detail);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView() {
		// These views belong to the shared detail layout and are not used on this screen.
		findViewById(R.id.view_go_circle).setVisibility(View.GONE);
		findViewById(R.id.input_bottom).setVisibility(View.GONE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Defaults to 0 when absent, which falls to the static page branch with page=0.
		type = getIntent().getIntExtra("type", 0);
		String pUid = getIntent().getStringExtra("p_uid");
        partner_id = getIntent().getStringExtra("partner_id");
		webView = (SinaWebView) findViewById(R.id.wb_askdetail);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new MyWebChromeClient());
		showProgressBar();

		if(type == 10){
			webView.loadUrl(registUrl);
		} else if(type == 11){
			webView.loadUrl(disclaimer);
		}else{
			String url;
			if(type == 8) {
                // For example, type 8 with p_uid "abc" gives courseUrl + "?p_uid=abc". A missing
                // p_uid is concatenated as the text "null".
                url = courseUrl + "?p_uid=" + pUid;
            } else {
                // For example, type 3 with partner_id "p1" gives
                // "...staticPage?page=3&partner_id=p1". A null or empty partner_id omits the
                // parameter.
                url = "http://static.example/wap/staticPage?page=" + type + (TextUtils.isEmpty(partner_id) ? "" : "&partner_id="+partner_id);
            }
			webView.loadUrl(url);
		}

		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links followed inside the page are loaded in this same WebView. The base class
				// then supplies the return value.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	private class MyWebChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is dismissed only at full progress; intermediate progress values leave it
			// showing.
			if(newProgress == 100){
				dismissProgressBar();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A null title keeps the current action bar title.
			if(title != null){
				getSupportActionBar().setTitle(title);
			}
		}
	}

	@Override
	public void reloadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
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
