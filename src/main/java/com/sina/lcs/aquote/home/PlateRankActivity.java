/*
 * Shows plate rankings in tabs: one PlateRankFragment per PlateRankType value, placed in a
 * ViewPager that the tab indicator follows. The page to open comes from the PLATE_TYPE int extra,
 * and each later page change sends a click event naming that tab. The toolbar gets a title and a
 * search view, whose clicks also send an event. The lifecycle overrides wrap each super call with
 * tracing calls.
 */
package com.sina.lcs.aquote.home;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.toolsfinal.adapter.FragmentAdapter;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.fragment.PlateRankFragment;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块排行详情页
 */
@NBSInstrumented
public class PlateRankActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ViewPager tabViewPage;
    private TabIndicator tabs;
    private FragmentAdapter fragmentAdapter;//ViewPage的adapter
    /**
     * The four titles are added in the same order as the fragments built from
     * PlateRankType.values(), and both lists go to the adapter, so change them together.
     */
    private List<String> titles = new ArrayList<>();//ViewPage的几个主要页面的标题集合
    /**
     * Int extra giving the page index to open; when absent the index is 0, the first tab.
     */
    public static final String PLATE_TYPE = "plate_type";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the views are set up, so it spans
        // the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity_plate_rank);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Runs after setContentView because both views are looked up in that layout; initTabLayout is
     * empty, so all setup happens in initViewPager.
     */
    private void initView() {
        tabs = (TabIndicator) findViewById(R.id.gbs_quote_tabs);
        tabViewPage = (ViewPager) findViewById(R.id.gbs_quote_view_pager);
        initTabLayout();
        initViewPager();
    }

    private void initViewPager() {
        titles.add("全部板块");
        titles.add("行业板块");
        titles.add("概念板块");
        titles.add("地区板块");

        List<Fragment> fragmentList = new ArrayList<>();

        // Fragments follow the enum's declaration order, which fixes which page each tab index
        // shows.
        for (PlateRankType plateRankType : PlateRankType.values()) {
            PlateRankFragment fragment = new PlateRankFragment();
            fragment.setmPlateRankType(plateRankType);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        tabViewPage.setAdapter(fragmentAdapter);
        // A limit of 10 pages on each side keeps created pages alive while the user swipes between
        // tabs, rather than rebuilding them.
        tabViewPage.setOffscreenPageLimit(10);
        // Called after setAdapter so the indicator can read the pager's pages and titles.
        tabs.setupWithViewPager(tabViewPage);
        // ViewPager clamps the index into range: 2 opens the third tab, and an index past the end
        // opens the last page.
        int intExrea = getIntent().getIntExtra(PLATE_TYPE, 0);
        tabViewPage.setCurrentItem(intExrea);

        // Registered after setCurrentItem, so opening on a page sends no click event; only later
        // page changes do.
        tabViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Positions 0 to 3 match the four titles; any other position sends nothing.
                switch (position) {
                    case 0:
                        new AppClickEvent().setElementContent("板块列表详情页_全部板块").send();
                        break;
                    case 1:
                        new AppClickEvent().setElementContent("板块列表详情页_行业板块").send();
                        break;
                    case 2:
                        new AppClickEvent().setElementContent("板块列表详情页_概念板块").send();
                        break;
                    case 3:
                        new AppClickEvent().setElementContent("板块列表详情页_地区板块").send();
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onSearchClicked() {
        super.onSearchClicked();
        // Sent only after the base class has handled the search click.
        new AppClickEvent().setElementContent("板块列表详情页_搜索").send();
    }

    @Override
    protected void onInitToolBar(Toolbar toolbar) {
        super.onInitToolBar(toolbar);
        setTitle("板块");
        showSearchView();
    }

    private void initTabLayout() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then returns whatever the base class decides.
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
