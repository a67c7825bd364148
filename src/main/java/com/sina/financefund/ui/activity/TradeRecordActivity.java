/*
 * Trade record screen with a tabbed pager. Tab titles come from a string array resource, and each
 * index gets a fragment: 0 for trade records and 1 for bonuses. The fragments go into a
 * PagerManager, which feeds a ModelPagerAdapter on the ViewPager, and the sliding tab layout is
 * then bound to that pager. The starting tab comes from the "page_index" intent extra, read in
 * initUI and applied at the end of initData.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.ui.fragment.FundBaseFragment;
import com.sina.financefund.ui.fragment.TradeBonusFragment;
import com.sina.financefund.ui.fragment.TradeRecordFragment;
import com.sina.financefund.ui.view.SlidingTabLayout;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;

@NBSInstrumented
public class TradeRecordActivity extends FundBaseActivity implements TraceFieldInterface {
    /**
     * Static, so all instances share it; initUI reloads it from resources before initData reads
     * it.
     */
    private static String[] TITLES = null;
    private ViewPager mPager;
    private SlidingTabLayout slidingTabLayout;
    private int page_index;

    @Override
    public void reloadData() {

    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.search_trade_record_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_trade_log);
        TITLES = getResources().getStringArray(R.array.search_trade);
        mPager = (ViewPager) findViewById(R.id.pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        getIntentData();
    }

    private void getIntentData(){
        page_index = getIntent().getIntExtra("page_index",0);
        // Clamped to the two tabs: -3 becomes 0, 5 becomes 1, and a missing extra defaults to 0.
        page_index = Math.min(Math.max(page_index, 0), 1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int i = 0;
        PagerManager manager = new PagerManager();
        Bundle bundle;
        // One fragment per title, in title order, so the order of the array decides which tab
        // shows which fragment.
        while (i < TITLES.length) {
            FundBaseFragment fragment = null;
            bundle = new Bundle();
            switch (i) {
                case 0:
                    fragment = new TradeRecordFragment();
                    break;
                case 1:
                    fragment = new TradeBonusFragment();
                    break;
            }

            manager.addFragment(fragment, TITLES[i]);
            i++;
        }
        // The adapter hands the fragments to the support fragment manager.
        ModelPagerAdapter mAdapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        mPager.setAdapter(mAdapter);
        /** slidingTabLayout */
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        // Custom tab views use text1 as their title, with a yellow indicator and tabs of equal
        // width.
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.yellow_detail));
        slidingTabLayout.setDistributeEvenly(true);
        // The tab layout is bound only after the pager has its adapter.
        slidingTabLayout.setViewPager(mPager);
        // Opens on the clamped index: 0 for records, 1 for bonuses.
        mPager.setCurrentItem(page_index);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Lifecycle events are reported to the tracing agent by class name before the superclass
        // runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
