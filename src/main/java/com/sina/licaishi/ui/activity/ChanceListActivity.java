/*
 * Shows a trading-opportunity web page inside a web view, first fetching a cookie so the page
 * loads with the user's session. onCreate finds the web view and wraps it in a proxy that
 * configures settings and clients. renderWebView then installs a URL interceptor, starts loadData
 * and registers two JavaScript prompt actions. Links to view, plan, question and planner pages,
 * and to the app's own scheme, open native screens; any other URL loads in place. A failed cookie
 * request is retried a few times, after which the page loads without cookies.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;

import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.DomainType;
import com.android.uilib.browser.ObjectJsPromptAction;
import com.android.uilib.browser.SinaWebView;
import com.android.uilib.browser.SinaWebViewProxy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 交易机会
 */
@NBSInstrumented
public class ChanceListActivity extends BaseShareActivity implements BaseShareActivity.RefreshListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in initWebViewProxy; onDestroy destroys it.
     */
    private SinaWebViewProxy webViewProxy;

    /**
     * Both the page loaded in the web view and the target address sent with the cookie request.
     */
    String COUPON_URL = "http://wealth.example/wap/chanceList";

    private SinaWebView webview;

    /**
     * Counts consecutive failed cookie requests; it is reset to 0 on success or when the retries
     * run out.
     */
    private int cookie_count = 0;// 请求cookie的次数

    @Override
    protected void onCreate(Bundle arg0) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(arg0);
        setContentView(R.layout.activity_general_webview_layout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(renderTitle());
        initWebViewProxy();
        renderWebView(webViewProxy);
        setRefreshListener(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initWebViewProxy() {
        webview = (SinaWebView) findViewById(R.id.general_webview);
        webViewProxy = new SinaWebViewProxy(webview, this);
        webViewProxy.setWebSettings();
        webViewProxy.setWebClient();
        webViewProxy.setWebChromeClient();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // 通过反射恢复webview
        if (Build.VERSION.SDK_INT >= 11) {

            try {
                Method mtd = webview.getClass().getMethod("onResume");
                mtd.invoke(webview);
            } catch (Throwable e) {
            }

        }

        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.ChanceListActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Sharing opens only when UserUtil.isToLogin returns false; the dialog then hides
        // ll_talk_center.
        if (item.getItemId() == R.id.action_share) {
            if (!UserUtil.isToLogin(this)) {
                createShareDialog(false);
                ll_talk_center.setVisibility(View.GONE);
            }

        }
        // The super call and the exit hook run for every menu item, including share.
        boolean b = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return b;
    }

    @Override
    public void onPause() {
        // 通过反射暂停webview
        if (Build.VERSION.SDK_INT >= 11) {

            try {
                // Mirrors onResume: the web view's onPause is invoked reflectively and any failure
                // is ignored.
                Method mtd = webview.getClass().getMethod("onPause");
                mtd.invoke(webview);
            } catch (Throwable e) {
            }

        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webViewProxy != null) {
            webViewProxy.destroy();
        }
        super.onDestroy();
    }

    protected void renderWebView(SinaWebViewProxy proxy) {
        proxy.getSinaWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // Each matched branch takes the id from one query parameter; a missing parameter
                // opens nothing. The method returns true in every case, so the web view never
                // follows these links itself.
                if (url.startsWith("http://wealth.example/wap/viewInfo?")) {
                    // Only the value of the "v_id" query parameter becomes the id.
                    String vId = Uri.parse(url).getQueryParameter("v_id");
                    if (vId != null) {
                        // For example, a matching URL ending in "?v_id=42" opens the view detail
                        // screen with id "42".
                        ActivityUtils.turn2ViewDetailActivity(ChanceListActivity.this, vId, "观点详情");
                    }

                } else if (url.startsWith("http://wealth.example/wap/planInfo?")) {
                    String plnId = Uri.parse(url).getQueryParameter("pln_id");
                    if (plnId != null) {
                        ActivityUtils.turn2PlanDetailActivity(ChanceListActivity.this, plnId);
                        // The statistics event is recorded only when a plan page is actually
                        // opened.
                        StatisticUtil.setStatictic(ChanceListActivity.this, UMengStatisticEvent.LCS_4103.getCode());
                    }

                } else if (url.startsWith("http://wealth.example/wap/askInfo?")) {
                    String qId = Uri.parse(url).getQueryParameter("q_id");
                    if (qId != null) {
                        MAskModel ask = new MAskModel();
                        ask.setQ_id(qId);
                        ActivityUtils.turn2AskDetailActivity(ChanceListActivity.this, ask);
                    }
                } else if (url.startsWith("http://wealth.example/wap/plannerInfo?")) {
                    // Takes the text between the first "p_uid=" and the next "&"; for example,
                    // "p_uid=123&x=1" gives "123".
                    String[] urls = url.split("p_uid=")[1].split("&");
                    ActivityUtils.turn2LcsActivity(ChanceListActivity.this, urls[0]);
                } else if (url.startsWith("sinalicaishi://com.sina.licaishi/open?")) {
                    // App-scheme links are handed to H5ControllerActivity with the full URL as
                    // intent data.
                    turn2H5ControllerActivity(url);
                } else {
                    // Other URLs load in this same web view; returning true means this call alone
                    // performs the navigation.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        loadData(true, proxy);
        proxy.addJsPromptAction(new ObjectJsPromptAction() {
            @Override
            public void action(JSONObject paramObject, int code) {
                // The "openShake" event passes the page's pln_id and trans_id, along with the
                // literal string "name".
                ActivityUtils.turn2BuyPeepShakeActivity(ChanceListActivity.this, paramObject.optString("pln_id"),
                        "name", paramObject.optString("trans_id"));
            }

        }.setEventKey("openShake"));
        // 分享
        proxy.addJsPromptAction(new ObjectJsPromptAction() {
            @Override
            public void action(JSONObject paramObject,final  int code) {
                // The "share" event writes link, description and title into static Constants
                // fields, where they stay until the next share event overwrites them.
                Constants.SHARE_URL = paramObject.optString("link");
                Constants.SHARE_SUMMARY = paramObject.optString("desc");
                Constants.SHARE_WEIBO_DESCRIPTION=paramObject.optString("desc");
                Constants.SHART_TITLE=paramObject.optString("title");
            }

        }.setEventKey("share"));
    }

    private void turn2H5ControllerActivity(String url) {
        Intent intent = new Intent(this, H5ControllerActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    protected String renderTitle() {
        return "交易机会";
    }

    /**
     * onCreate passes true to show the progress bar; refreshPage passes false for a quiet reload.
     */
    private void loadData(boolean isShowLoading, final SinaWebViewProxy proxy) {
        if (isShowLoading) {
            showProgressBar();
        }
        CommenApi.getSinaCookie(ChanceListActivity.class.getSimpleName(), COUPON_URL, new HttpCallback() {

            @Override
            public void onSuccess(Object rspObj) {
                dismissProgressBar();

                CookieModel cookieModel = (CookieModel) rspObj;

                // Cookies are synced for the page address before it is rendered, so the first
                // request carries them.
                proxy.getSinaWebView().synCookies(ChanceListActivity.this, cookieModel, COUPON_URL, DomainType.SINA);
                proxy.renderWebViewContentByNetUrl(COUPON_URL);
                cookie_count = 0;
            }

            @Override
            public void onFailure(int errCode, String msg) {
                dismissProgressBar();
                // Trace: counts 0, 1 and 2 each retry and rise to 3. The next failure sees 3,
                // resets to 0 and loads the page with no cookie, so there are at most four cookie
                // requests.
                if (cookie_count <= 2) {
                    cookie_count++;
                    loadData(true, proxy);
                } else {
                    cookie_count = 0;
                    proxy.renderWebViewContentByNetUrl(COUPON_URL);
                }
            }
        });

    }

    @Override
    public void refreshPage() {
        // A pull refresh re-fetches the cookie and reloads the page without the progress bar.
        loadData(false, webViewProxy);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the monitoring agent, then keeps the default handling, such as back
        // navigation.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Hooks bracket super.onRestart so the agent can time it.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start notifies the state monitor first, then signals the end of start after super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop only notifies the state monitor before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
