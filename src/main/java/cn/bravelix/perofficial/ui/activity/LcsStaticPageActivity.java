/*
 * Shows one fixed informational page in an embedded browser, chosen by the integer "type" extra.
 * Types 10, 11 and 2 load fixed pages, type 8 adds a p_uid query to the course page, and any other
 * type builds a staticPage query from the type and an optional partner_id. Every URL is signed
 * through UrlSigner before it loads, and its host is saved in pageHost. Later http or https
 * navigations to that same host are signed again and loaded by the activity itself. A progress bar
 * shown before the first load is dismissed at full progress, and page titles replace the action
 * bar title.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.browser.SinaWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.licaishi.R;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@NBSInstrumented
public class LcsStaticPageActivity extends BaseActionBarActivity2 {

    /**
     * Trace unit used by the performance instrumentation; the lifecycle overrides at the end of
     * the class only report to that instrumentation around their super calls.
     */
    public NBSTraceUnit _nbs_trace;
    private SinaWebView webView;
    private String courseUrl = "http://static-pages.example/lcs/wap/index.html#/courseAgreement";
    private String registUrl = "http://static-pages.example/lcs/wap/index.html#/registerAggrement";
    private String disclaimer = "http://static-pages.example/lcs/wap/index.html#/disclaimer";
    private String userServiceUrl = "http://static-pages.example/lcs-static/pdf-website/index.html?file=http://files.example/licaishi/190815/0952406620.pdf&title=%e7%94%a8%e6%88%b7%e6%9c%8d%e5%8a%a1%e5%8d%8f%e8%ae%ae";
    /**
     * Page selector from the intent; a missing extra gives 0, which falls through to the generic
     * staticPage branch.
     */
    private int type;
    /**
     * 记录partner_id，用于拼接页面参数
     */
    private String partner_id;
    /**
     * 首次加载页面的域名，仅对该域名下的跳转进行签名
     */
    private String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and activityCreateEndIns closes it after initView,
        // so the measured span covers layout inflation and the first load request.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_detail);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // The shared detail layout carries a circle link and a comment input that this page does
        // not use.
        findViewById(R.id.view_go_circle).setVisibility(View.GONE);
        findViewById(R.id.input_bottom).setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        String p_uid = intent.getStringExtra("p_uid");
        partner_id = intent.getStringExtra("partner_id");

        webView = (SinaWebView) findViewById(R.id.wb_askdetail);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultTextEncodingName("utf-8");
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // The bar stays visible until MyWebChromeClient sees progress 100.
        showProgressBar();
        // Each branch signs the exact URL it loads and takes pageHost from that same URL, so the
        // host check below matches the first page's domain.
        if (type == 10) {
            pageHost = Uri.parse(registUrl).getHost();
            SensorsDataAutoTrackHelper.loadUrl(webView,UrlSigner.Companion.getInstance().sign(registUrl));
        } else if (type == 11) {
            pageHost = Uri.parse(disclaimer).getHost();
            SensorsDataAutoTrackHelper.loadUrl(webView,UrlSigner.Companion.getInstance().sign(disclaimer));
        } else if (type == 2) {
            pageHost = Uri.parse(userServiceUrl).getHost();
            SensorsDataAutoTrackHelper.loadUrl(webView,UrlSigner.Companion.getInstance().sign(userServiceUrl));
        } else {
            String webUrl;

            if (type == 8) {
                webUrl = courseUrl + "?p_uid=" + p_uid;
            } else {
                // Example: type 5 with partner_id "abc" gives the query "page=5&partner_id=abc"; a
                // null or empty partner_id drops the pair and leaves "page=5".
                webUrl = "http://app.example/wap/staticPage?page=" + type + (TextUtils.isEmpty(partner_id) ? "" : "&partner_id=" + partner_id);
            }
            pageHost = Uri.parse(webUrl).getHost();
            SensorsDataAutoTrackHelper.loadUrl(webView,UrlSigner.Companion.getInstance().sign(webUrl));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // uri.getHost() is null for URLs without an authority, and equalsIgnoreCase(null)
                // is false, so those URLs also go to default handling.
                if (pageHost != null && pageHost.equalsIgnoreCase(uri.getHost())
                        && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                    SensorsDataAutoTrackHelper.loadUrl(view,UrlSigner.Companion.getInstance().sign(url));
                    // Returning true stops the WebView from loading the unsigned url as well; the
                    // signed copy has already been requested.
                    return true;
                }
                // Other hosts and schemes are handed to the default client behaviour without
                // signing.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void reloadData() {

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title leaves the current action bar title in place.
            if (title != null) {
                getSupportActionBar().setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Intermediate progress values are ignored; only completion hides the bar.
            if (i == 100) {
                dismissProgressBar();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for the monitoring agent before normal key handling, including
        // Back.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
  return super.onKeyDown(keyCode,event);   }

  @Override
  public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();  }

  @Override
  public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();  }

  @Override
  public void onStart() {
        // The application state monitor is told before super.onStart, and onStop reports the
        // matching stop, so the agent can track foreground state.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
super.onStart();
    NBSAppInstrumentation.activityStartEndIns();  }

  @Override
  public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
super.onStop();
  }}
