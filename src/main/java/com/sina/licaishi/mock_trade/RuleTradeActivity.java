/*
 * Shows the trading rules page in a web view while checking whether the user has a mock trade
 * account, then leaves for another screen. onCreate loads the page, wires the toolbar back button
 * and calls onSure. The callback stores the returned account id on the shared mock trade service.
 * It then opens either the trade screen for the intent's symbol or the market screen. Every
 * outcome finishes this activity. The lifecycle overrides only wrap the superclass calls with
 * performance-monitoring hooks.
 */
package com.sina.licaishi.mock_trade;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MInitTradeAccount;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * @描述 交易规则Activity
 * @包名 com.sina.licaishi.mock_trade
 */
@NBSInstrumented
@Route(path = "/mocktrade/rule/activity")
public class RuleTradeActivity extends TradeBaseActivity {

    public NBSTraceUnit _nbs_trace;
    private String h5_rule = "http://h5.example/lcs/wap/oneMillionStockGod.html#/TransactionRule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before super.onCreate and closes with activityCreateEndIns at the end, so
        // it brackets the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_trade_activity_rule_trade);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        FixedWebView webView = (FixedWebView) findViewById(R.id.wb_rule_trade);
        // JavaScript is enabled before the page loads, so the rules page can run scripts from its
        // first load.
        webView.getSettings().setJavaScriptEnabled(true);

        // The web view is handed to the analytics SDK, and the URL is loaded through its helper
        // rather than by calling loadUrl directly.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        SensorsDataAutoTrackHelper.loadUrl(webView,h5_rule);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it is non-null here. The up
        // arrow is shown and the default title hidden.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A navigation click acts like the back key. It is wrapped in enter/exit calls for the
        // monitoring agent and reported to the analytics SDK afterwards.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RuleTradeActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this,true);
        // The account check starts at once. The rules page stays on screen only until the request
        // returns, because every branch of the callback calls finish.
        onSure();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 查询炒股大师是否开户
     */
    public void onSure() {
        StockApi.queryGetTrade(this, new HttpCallback<MInitTradeAccount>() {
            @Override
            public void onSuccess(MInitTradeAccount data) {
                if (data != null) {
                    // getInstance throws if MockTradeInitHelper.init has not run, because the
                    // singleton's constructor needs the stored application.
                    MockTradeInitHelper.getInstance().getMockTradeService().setMockTradeAccountId(data.getId());
                    // type defaults to 1 when absent, so the trade screen opens only when the
                    // caller passes type 0 and a symbol. For example, type 0 with symbol set opens
                    // the trade screen. Type 0 without a symbol, or no type at all, opens the
                    // market screen.
                    if (getIntent().getIntExtra("type", 1) == 0 && getIntent().getStringExtra("symbol") != null) {
                        TurnToDetailUtil.turn2TradeActivity(RuleTradeActivity.this, 0, getIntent().getStringExtra("symbol"), data.getId());
                        finish();
                    } else {
                        TurnToDetailUtil.turn2AnalogMarketActivity(RuleTradeActivity.this);
                        finish();
                    }

                } else {
                    // A success with no body is treated as an error: a generic toast is shown and
                    // the activity closes.
                    ToastUtil.showToast("系统错误!");
                    finish();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // On failure the message from the callback is shown as a toast and the activity
                // closes.
                ToastUtil.showToast(msg);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the monitoring agent before normal handling; the return
        // value is whatever the superclass decides.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start each call monitoring hooks around the superclass call. Stop
        // reports the event before super.onStop, with no end hook.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
