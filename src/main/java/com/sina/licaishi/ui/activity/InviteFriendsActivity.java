/*
 * Shows a share page in an embedded web view after copying session cookies into the view's cookie
 * store, and collects the sharing content that the page sends back. loadData fetches cookies
 * through the API, retrying on failure, then loads the page; synCookies writes each cookie for
 * both the page host and a wider domain. The page talks to the activity through JavaScript prompt
 * calls, which the chrome client parses as JSON and routes to save methods that keep titles,
 * descriptions and links in fields. A later shareTo message reads those fields, so the page must
 * send the matching data first. Lifecycle overrides wrap the superclass calls with performance
 * tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.android.uilib.browser.CookieModel;
import com.android.uilib.browser.SinaWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.net.URI;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友
 */
@NBSInstrumented
public class InviteFriendsActivity extends BaseShareActivity {

    /**
     * One address serves as the page to load, as the URL the cookies are fetched for and set
     * against, and as the source of the host used as the cookie domain.
     */
    private static final String INVITE_FRIENDS_URL = "http://finance.example/wap/share";

    public NBSTraceUnit _nbs_trace;

    private SinaWebView mSinaWebView;

    /**
     * Share content filled in by prompt messages from the page; each field stays null until its
     * message arrives, and a message lacking a key stores an empty string, since optString returns
     * "" for missing keys.
     */
    private String mWXTitle;
    private String mWXDesc;
    private String mWXUrl;
    private String mWBDesc;
    private String mWBUrl;
    private String mPyqUrl;
    private String mLinkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_detail);

        // The web view must be set up before loadData, because the cookie callback loads the page
        // into mSinaWebView.
        initToolbar();
        initView();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.tv_invite_friend));
        toolbar.setNavigationIcon(R.drawable.close_icon);
    }

    private void initView() {
        mSinaWebView = (SinaWebView) findViewById(R.id.wb_linkdetail);
        mSinaWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mSinaWebView.setWebViewClient(new InviteFriendsWebViewClient());
        mSinaWebView.setWebChromeClient(new InviteFriendsWebChromeClient());
    }

    private void loadData() {
        // The bar stays up until the chrome client reports progress 100.
        showProgressBar();
        CommenApi.getSinaCookie(getClass().getName(), INVITE_FRIENDS_URL, new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                CookieModel cookieModel = (CookieModel) bean;
                // Cookies are written before loadUrl so that the first request of the page already
                // carries them; the counter is then reset for any later call.
                synCookies(InviteFriendsActivity.this, cookieModel);
                mSinaWebView.loadUrl(INVITE_FRIENDS_URL);
                cookie_count = 0;
            }

            @Override
            public void onFailure(int what, String msg) {
                // A visitor error code opens the login screen and then falls through to the same
                // retry handling as other errors.
                if (UserUtil.isVisitor(what)) {
                    turn2LoginActivity();
                }
                // retry fetching the cookie a few times, then load the page without it
                if (cookie_count <= 2) {
                    cookie_count++;
                    loadData();
                } else {
                    cookie_count = 0;
                    mSinaWebView.loadUrl(INVITE_FRIENDS_URL);
                }
            }


        });
    }

    /**
     * Callers start the activity with this intent; no extras are needed because the page address
     * is fixed.
     */
    public static Intent getInstance(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        return intent;
    }

    @Override
    protected void onDestroy() {
        mSinaWebView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps the default key handling.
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

    /**
     * Counts consecutive cookie fetch failures across the recursive loadData calls; it is reset to
     * 0 on success and after the fallback load.
     */
    private int cookie_count = 0;

    public void synCookies(Context context, CookieModel cookieModel) {
        // The sync manager must exist before getInstance().sync() is called at the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            URI uri = new URI(INVITE_FRIENDS_URL);
            // For each key, for example a JSON entry "uid":"42", two cookies uid=42 are written:
            // one scoped to the page host and one to the parent domain, so sibling hosts under
            // that domain also receive it.
            String domain = uri.getHost();

            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(cookieModel.getData());
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String name = it.next();
                String value = jsonObject.optString(name);
                cookieManager.setCookie(INVITE_FRIENDS_URL, name + "=" + value + ";path=/;domain=" + domain);
                cookieManager.setCookie(INVITE_FRIENDS_URL, name + "=" + value + ";path=/;domain=.finance.example");
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NBSInstrumented
    class InviteFriendsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default handling, leaving navigation to the web view.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @NBSInstrumented
    class InviteFriendsWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final progress value hides the bar shown by loadData.
            if (newProgress == 100) {
                dismissProgressBar();
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try {
                // The page sends JSON text through prompt(), with "name" choosing the action and
                // "param" holding its data; a message without "name" throws and lands in the
                // catch.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(message);
                String type = jsonObject.getString("name");

                if ("weixin".equals(type)) {
                    JSONObject param = jsonObject.optJSONObject("param");
                    saveWXShareData(param);
                } else if ("weibo".equals(type)) {
                    JSONObject param = jsonObject.optJSONObject("param");
                    saveWBShareData(param);
                } else if ("pyq".equals(type)) {
                    JSONObject param = jsonObject.optJSONObject("param");
                    savePyqShareData(param);
                } else if ("link".equals(type)) {
                    JSONObject param = jsonObject.optJSONObject("param");
                    saveLinkShareData(param);
                } else if ("shareTo".equals(type)) {
                    JSONObject param = jsonObject.optJSONObject("param");
                    dealShareTo(param);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            } finally {
                // Confirming in finally answers the page's prompt call on every path, parse errors
                // included; returning true stops the web view from showing its own prompt dialog.
                result.confirm();
            }
            return true;
        }
    }

    /**
     * Each save method overwrites the previous values, so the latest message of each kind wins.
     */
    private void saveWXShareData(JSONObject jsonObject) {
        mWXTitle = jsonObject.optString("title");
        mWXDesc = jsonObject.optString("desc");
        mWXUrl = jsonObject.optString("url");
    }

    private void saveWBShareData(JSONObject jsonObject) {
        mWBDesc = jsonObject.optString("desc");
        mWBUrl = jsonObject.optString("url");
    }

    private void savePyqShareData(JSONObject jsonObject) {
        mPyqUrl = jsonObject.optString("url");
    }

    private void saveLinkShareData(JSONObject jsonObject) {
        mLinkUrl = jsonObject.optString("url");
    }

    private void dealShareTo(JSONObject jsonObject) {
        // The share type is set for every shareTo message, whatever its target.
        Constants.SHARE_TYPE = 1;
        String shareType = jsonObject.optString("to");
        // Only a copyLink target acts; it copies the URL stored by an earlier link message, so the
        // page must send link before shareTo, or the shared URL is null.
        if ("copyLink".equals(shareType)) {
            Constants.SHARE_URL = mLinkUrl;
            copyShareLink();
        }
    }

}
