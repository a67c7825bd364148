/*
 * Runs a payment page in a WebView for a question model passed in the intent. initView configures
 * JavaScript and both clients, reads the intent, takes the pay URL from the model and calls
 * loadData. loadData fetches cookies from the server, writes them into the WebView cookie store
 * for that URL and then loads the page; on failure it retries the fetch three times before loading
 * without them. While the page navigates, the view client watches for a payment-return URL and,
 * when one appears, ends the activity with result code 1. The chrome client hides the progress bar
 * once loading reaches 100 percent.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.DomainType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONObject;

@NBSInstrumented
public class PayActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private ActionBar actionBar;
    private MQuestionModel questionModel;
    private boolean isFromAskDetail;
    private String url;
    private String from;
    private boolean isFromRecharge;
    private String base_url = "file:///android_asset/www/";
    private WebView webView;
    /**
     * Counts cookie-fetch retries in loadData; it is reset to 0 after a success or after giving
     * up.
     */
    private int cookie_count;
    private boolean FromPkgPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) findViewById(R.id.pay_webview);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, so this screen
        // needs a theme that has one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebChromeClient(new SinaWebChromeClient());
        WebView webView2 = webView;
        SinaWebViewClient sinaWebViewClient = new SinaWebViewClient();
        if (!(webView2 instanceof WebView)) {
            webView2.setWebViewClient(sinaWebViewClient);
        } else {
            // Installs the client through the agent so page loads are traced while navigation
            // still reaches SinaWebViewClient.
            NBSWebLoadInstrument.setWebViewClient((WebView) webView2, sinaWebViewClient);
        }
        // Must run before the URL is read, because questionModel is set only here; a missing
        // questionModel extra leaves it null, and getPay_url would then throw.
        getIntentData();
        url = questionModel.getPay_url();
        actionBar.setTitle("支付界面");
        loadData();
    }


    class SinaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the final progress callback hides the bar that loadData showed; partial
            // progress leaves it visible.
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
            // Checked on each navigation: a payment-return URL sets result code 1 for the caller
            // and finishes the activity, while other URLs get the superclass handling.
            if (isPayFinish(url)) {
                setResult(1);
                finish();
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        questionModel = (MQuestionModel) intent.getSerializableExtra("questionModel");
        isFromAskDetail = intent.getBooleanExtra("isFromAskDetail", false);
        FromPkgPay = intent.getBooleanExtra("FromPkgPay", false);
        isFromRecharge = intent.getBooleanExtra("isFromRecharge", false);
        from = intent.getStringExtra("from");
        // The from extra can force the flags. VirtualRechargeActivity sets isFromRecharge and
        // PayTipActivity sets isFromAskDetail, whatever their own extras said. Calling equals on
        // the literal keeps a missing from from throwing.
        if ("VirtualRechargeActivity".equals(from)) {
            isFromRecharge = true;
        }
        if ("PayTipActivity".equals(from)) {
            isFromAskDetail = true;
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Reads the named file under the www/ assets line by line and ends each line with a newline.
     * On a read error it returns whatever was read so far, or an empty string if the open itself
     * failed.
     */
    private String getTemplate(String templateName) {
        AssetManager am = getAssets();
        BufferedReader br = null;
        String line;
        StringBuilder html = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(am.open("www/" + templateName), "utf-8"));
            while ((line = br.readLine()) != null) {
                html.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream on both success and failure.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return html.toString();
    }

    private void loadData() {
        showProgressBar();
        CommenApi.getCookie(PayActivity.class.getSimpleName(), new VolleyCallback() {
            @Override
            public void onSuccess(Object o) {
                CookieModel model = (CookieModel) o;
                synCookies(PayActivity.this, model, DomainType.WEIBO);
                // Loaded only after the cookies are written, so the first request for the pay page
                // carries them.
                webView.loadUrl(url);
                cookie_count = 0;
            }

            @Override
            public void onFailure(int erroCode, String erroMsg) {
                // A visitor error opens login, yet the retry below still runs.
                if(UserUtil.isVisitor(erroCode)){
                    turn2LoginActivity();
                }
                // Worked case: failures at counts 0, 1 and 2 each raise the count and retry. After
                // the fourth failed request the count is 3, so it resets to 0 and the page loads
                // without fresh cookies.
                if (cookie_count <= 2) {
                    ++cookie_count;
                    loadData();
                } else {
                    cookie_count = 0;
                    webView.loadUrl(url);
                }
            }

        });
    }

    /**
     * True for a non-empty URL containing any of three fixed fragments: the cashier return path or
     * either of two result-page addresses. A null or empty URL gives false.
     */
    private boolean isPayFinish(String url) {
        if (!TextUtils.isEmpty(url) && (url.contains("/v2/pay/cashier/h5return") || url.contains("http://finance.example/web/weiboPayResult") || url.contains("http://finance.example/wap/weiboPayResult"))) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public void synCookies(Context context, CookieModel model, DomainType type) {
        // Any exception from parsing or setting is swallowed, so loadData still loads the page,
        // possibly with only some of the cookies set.
        try {
            // createInstance here and sync at the end are the legacy cookie-flush path, which is
            // why the deprecation warning is suppressed.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // The model's data is parsed as a flat JSON object, and each pair becomes one cookie
            // set against the pay URL. For data {"a":"1"} and a domain d, the cookie string is
            // a=1;path=/;domain=d.
            JSONObject json = NBSJSONObjectInstrumentation.init(model.getData());
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.optString(key);
                cookieManager.setCookie(url, key + "=" + value + ";" + "path=/;" + "domain=" + type.getDomain());
            }
            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super so the agent times the restart; onResume below follows
        // the same pattern.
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
        // Reports the start to the application state monitor before super; onStop reports the
        // matching stop.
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
