/*
 * Hosts two fragments, HotPointFragment and LookNewsFragment, in a ViewPager tied to the inherited
 * tab layout. onCreate sets the layout and title and builds the pager and tabs through setTab(1).
 * It then makes the coordinator layout consume every touch it receives.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarWithTabActivity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.HotPointFragment;
import com.sina.licaishi.ui.fragment.LookNewsFragment;

@NBSInstrumented
public class BuyHourHotPointActivity extends BaseActionBarWithTabActivity {
    public NBSTraceUnit _nbs_trace;
    private ViewPager mPager;

    private static String[] TITLES;
    private int selectedItem;

    @Override
    public void reloadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_with_viewpager_lay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.hour_hot_poing);
        initViews();
        initData();
        // Returning true consumes every touch that reaches the coordinator layout, so the event is
        // not passed on to the layout's own touch handling.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        setTab(1);
    }

    private void setTab(int index) {
        // setTab counts from 1. For example, setTab(1) stores selectedItem 0 and sets the pager id
        // to 169999 + 1 = 170000.
        selectedItem = index - 1;
        // The titles are read from string resources and rebuilt on each setTab call.
        TITLES = new String[]{getResources().getString(R.string.hot_point), getResources().getString(R.string.buy_hot_news)};
        PagerManager manager = new PagerManager();
        // One fragment is created per title and chosen by position: 0 is HotPointFragment and 1 is
        // LookNewsFragment. Each gets its position as the "index" argument before it is registered
        // with its title, so the page order matches TITLES.
        for (int i = 0; i < TITLES.length; i++) {
            BaseFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new HotPointFragment();
                    break;
                case 1:
                    fragment = new LookNewsFragment();
                    break;
            }
            Bundle args = new Bundle();
            args.putInt("index", i);
            fragment.setArguments(args);
            manager.addFragment(fragment, TITLES[i]);
        }
        // The adapter pages the fragments through the support FragmentManager, in the order
        // PagerManager received them.
        ModelPagerAdapter mAdapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        mPager.setId(169999 + index);
        mPager.setAdapter(mAdapter);
        // Existing tabs are cleared before one tab per title is added, so calling setTab again
        // does not leave duplicate tabs.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
        tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
        }
        // give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(mPager);
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super call with tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}
