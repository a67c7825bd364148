/*
 * Hosts four tabs (buy, sell, cancel and query) for either ordinary mock trading or the match
 * mode, chosen by an intent flag. The two startTradeActivity helpers pack type, account id,
 * optional symbol, source and match flag into the intent. onCreate reads them back and builds
 * three TradeFragment pages and one MockTradeSearchFragment page for the same account. It then
 * opens the tab given by type. setRefresh reloads a fixed set of trade pages chosen by the current
 * tab. goToMockMarketActivity either goes back or opens a market screen, depending on source and
 * mode.
 */
package com.sina.licaishi.mock_trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.mock_trade.fragment.MockTradeSearchFragment;
import com.sina.licaishi.mock_trade.fragment.TradeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 模拟交易 / 百万股神交易
 */
@NBSInstrumented
@Route(path = "/mocktrade/simulated/activity")
public class SimulatedTradeActivity extends TradeBaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Page order matters: indexes 0 to 2 hold TradeFragment and index 3 holds
     * MockTradeSearchFragment. setRefresh casts indexes 0 to 2 to TradeFragment.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private TabIndicator tabIndicator;
    private ViewPager mViewPager;
    private CommonPagerAdapter pagerAdapter;
    private String accountId;
    private String symbol;
    private boolean isMatch;
    /**
     * Tab titles, parallel to listFragment. Their count must equal the number of pages added in
     * onCreate.
     */
    private String[] titles = {"买入", "卖出", "撤单", "查询"};
    /**
     * Index of the tab selected on open, read from the intent extra "type". 0 selects the buy
     * page.
     */
    private int type = 0;

    /**
     * This overload puts no symbol extra, so getStringExtra("symbol") returns null in onCreate and
     * every trade page receives a null symbol.
     */
    public static void startTradeActivity(Context context, int type, String accountId, int source, boolean isMatch) {
        Intent intent = new Intent(context, SimulatedTradeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("account_id", accountId);
        intent.putExtra("source", source);
        intent.putExtra("isMatch", isMatch);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes a symbol to all trade pages.
     */
    public static void startTradeActivity(Context context, int type, String symbol, String accountId, int source, boolean isMatch) {
        Intent intent = new Intent(context, SimulatedTradeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("account_id", accountId);
        intent.putExtra("symbol", symbol);
        intent.putExtra("isMatch", isMatch);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mock_trade_trade_detail_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.stock_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SimulatedTradeActivity.this.onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this, true);
        tabIndicator = (TabIndicator) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.view_stock_tab);
        // Extras are read after the views are found and before the pages are built, because every
        // page needs accountId and symbol.
        accountId = getIntent().getStringExtra("account_id");
        symbol = getIntent().getStringExtra("symbol");
        // Here type defaults to 0, the buy tab, when the caller sets no type.
        type = getIntent().getIntExtra("type", 0);
        isMatch = getIntent().getBooleanExtra("isMatch", false);
        TextView textView = (TextView) toolbar.findViewById(R.id.tv_title);
        // The isMatch flag sets the toolbar title and decides which market screen
        // goToMockMarketActivity opens.
        textView.setText(isMatch ? "百万股神" : "模拟交易");
        // The three trade pages differ only in the first argument (1, 2 or 3). All of them share
        // the account id and symbol.
        listFragment.add(TradeFragment.getInstance(1, accountId, symbol));
        listFragment.add(TradeFragment.getInstance(2, accountId, symbol));
        listFragment.add(TradeFragment.getInstance(3, accountId, symbol));
        // The query page gets the mode flag and account id but no symbol.
        listFragment.add(MockTradeSearchFragment.getInstance(isMatch, accountId));
        // Fragments and titles go to the adapter as parallel lists, so index i pairs page i with
        // titles[i].
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), listFragment, Arrays.asList(titles));
        mViewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so the pager already holds all four
        // pages and their titles.
        tabIndicator.setupWithViewPager(mViewPager);
        // The initial tab is selected last. ViewPager clamps an index outside 0 to 3 to the
        // nearest valid page.
        mViewPager.setCurrentItem(type);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 前往模拟大盘页
     *
     * @param view
     */
    public void goToMockMarketActivity(View view) {
        // With source 1 this simply goes back. Any other source, including none (default 0), opens
        // the market screen for the current mode.
        if (getIntent().getIntExtra("source", 0) == 1) {
            this.onBackPressed();
        } else {
            if (isMatch) {
                TurnToDetailUtil.turn2MatchMarketActivity(this);
            } else {
                TurnToDetailUtil.turn2AnalogMarketActivity(this);
            }
        }
    }

    //刷新与当前页相关的fragment
    public void setRefresh() {
        // Which pages reload depends on the current tab. Tab 0 reloads pages 0 and 1, tab 1
        // reloads pages 0, 1 and 2, and any other tab (2 or query 3) reloads pages 1 and 2. The
        // query page is never reloaded here. mViewPager must have been set in onCreate before this
        // runs.
        if (mViewPager.getCurrentItem() == 0) {
            if (((TradeFragment) listFragment.get(0)) != null) {
                ((TradeFragment) listFragment.get(0)).reloadData();
            }
            if ((TradeFragment) listFragment.get(1) != null) {
                ((TradeFragment) listFragment.get(1)).reloadData();
            }
        } else if (mViewPager.getCurrentItem() == 1) {
            if (((TradeFragment) listFragment.get(0)) != null) {
                ((TradeFragment) listFragment.get(0)).reloadData();
            }
            if ((TradeFragment) listFragment.get(1) != null) {
                ((TradeFragment) listFragment.get(1)).reloadData();
            }
            if ((TradeFragment) listFragment.get(2) != null) {
                ((TradeFragment) listFragment.get(2)).reloadData();
            }
        } else {
            if ((TradeFragment) listFragment.get(1) != null) {
                ((TradeFragment) listFragment.get(1)).reloadData();
            }
            if ((TradeFragment) listFragment.get(2) != null) {
                ((TradeFragment) listFragment.get(2)).reloadData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These overrides do nothing but call monitoring hooks around the superclass lifecycle
        // calls, in the same pattern as RuleTradeActivity.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
