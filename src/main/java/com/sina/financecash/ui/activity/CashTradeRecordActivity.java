/*
 * Shows trade records and earnings as two tabs in a ViewPager linked to a TabLayout under a custom
 * toolbar. The starting tab comes from an int extra that getInstance puts in the intent. initUI
 * reads the extra and finds the views before initTab, which needs mViewPage, mTabLayout and
 * mCurrentTabIndex.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.ui.fragment.CashEarningFragment;
import com.sina.financecash.ui.fragment.CashTradeFragment;
import com.sina.financefund.R;

@NBSInstrumented
public class CashTradeRecordActivity extends CashBaseActivity implements TraceFieldInterface {

    private TabLayout mTabLayout;
    private ViewPager mViewPage;
    private String[] mTitles;
    private Fragment mCashTradeFragment;
    private Fragment mCashEarningFragment;

    /**
     * Extra key shared by getInstance, which writes the index, and getIntentData, which reads it.
     */
    private static String CURRENT_TAB_INDEX = "current_tab_index";
    private int mCurrentTabIndex = 0;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_trade_record);
        getIntentData();
        initToolbar();
        initView();
        initTab();
    }

    private void getIntentData() {
        mCurrentTabIndex = getIntent().getIntExtra(CURRENT_TAB_INDEX, 0);
        // Clamps the index to the two tabs, so -3 becomes 0, 5 becomes 1, and a missing extra
        // defaults to 0.
        mCurrentTabIndex = Math.min(Math.max(mCurrentTabIndex, 0), 1);
    }

    /**
     * Hides any existing action bar and installs the layout's toolbar in its place. The up button
     * is enabled on the action bar returned after setSupportActionBar.
     */
    private void initToolbar() {
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.hide();
        }
        Toolbar mToolbar = (Toolbar) findViewById(R.id.trade_record_toolbar);
        mToolbar.setTitle(R.string.tv_cash_trade_log);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.trade_record_tablayout);
        mViewPage = (ViewPager) findViewById(R.id.trade_record_viewpager);
    }

    private void initTab() {
        mTitles = new String[]{getString(R.string.tv_cash_trade), getString(R.string.tv_cash_earn)};
        mCashTradeFragment = new CashTradeFragment();
        mCashEarningFragment = new CashEarningFragment();

        PagerManager pagerManager = new PagerManager();
        // The order of addFragment sets the tab positions, 0 for trades and 1 for earnings, which
        // matches the clamp range.
        pagerManager.addFragment(mCashTradeFragment, mTitles[0]);
        pagerManager.addFragment(mCashEarningFragment, mTitles[1]);
        ModelPagerAdapter modelPagerAdapter = new ModelPagerAdapter(getSupportFragmentManager(), pagerManager);
        mViewPage.setAdapter(modelPagerAdapter);
        // Tabs are linked after the adapter is set so they take the page titles. The saved index
        // is applied last to select the starting page.
        mTabLayout.setupWithViewPager(mViewPage);
        mViewPage.setCurrentItem(mCurrentTabIndex);
    }

    /**
     * The index is not checked here; getIntentData clamps it when it is read.
     */
    public static Intent getInstance(Context context, int index) {
        Intent intent = new Intent(context, CashTradeRecordActivity.class);
        intent.putExtra(CURRENT_TAB_INDEX, index);
        return intent;
    }

    /**
     * These lifecycle overrides report to the NBS agent before calling super.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
