/*
 * Shows a pager of three cloud-view tabs, one StockCloudPlateFragment per category. startAction
 * passes the index of the first tab to show and a showType value. onCreate stores showType and
 * copies it into each fragment's arguments. Page changes, plate clicks inside a fragment and
 * filter changes reported through the shared tabSeletedListener each become click events. The
 * other lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.fragment.StockCloudPlateFragment;
import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class StockCloudPlateActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    private TabIndicator viewIndicator;
    private ViewPager mViewPager;
    private CommonPagerAdapter tabadapter;
    /**
     * titles and fragmentlist run in parallel: the title at index i labels the fragment at index
     * i. Both are filled once in onCreate and handed to the pager adapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Must be set before any getFragment call, since each fragment copies this field into its
     * arguments at the moment it is built.
     */
    private int showType;

    /**
     * type is the pager index of the tab to open first (0 to 2 in tab order). showType is passed
     * through unchanged to every fragment.
     */
    public static void startAction(Context context, int type, int showType) {
        Intent intent = new Intent(context, StockCloudPlateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_activity_stock_cloud_layout);
        viewIndicator = findViewById(R.id.viewindicator);
        mViewPager = findViewById(R.id.viewpager);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Read before the fragments below are built. A missing extra gives 0, which is what every
        // fragment then receives.
        showType = getIntent().getIntExtra("showType", 0);

        titles.add("行业");
        titles.add("概念");
        titles.add("地区");

        // The category codes 1, 2 and 3 line up with the titles at pager positions 0, 1 and 2.
        fragmentlist.add(getFragment(1));
        fragmentlist.add(getFragment(2));
        fragmentlist.add(getFragment(3));

        tabadapter = new CommonPagerAdapter(getSupportFragmentManager(), fragmentlist, titles);
        mViewPager.setAdapter(tabadapter);

        viewIndicator.setupWithViewPager(mViewPager);

        // The page is selected before the change listener is registered, so opening on a given tab
        // sends no tab event; only later swipes or taps do. A missing extra opens the first tab,
        // and ViewPager clamps an out-of-range index to the nearest valid page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("type", 0));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                NBSActionInstrumentation.onPageSelectedEnter(pos, this);
                // pos follows the titles order, so 0, 1 and 2 send the events for the three tabs.
                // Any other position sends nothing.
                switch (pos) {
                    case 0:
                        new AppClickEvent().setElementContent("大盘云图详情页_tab行业").send();
                        break;
                    case 1:
                        new AppClickEvent().setElementContent("大盘云图详情页_tab概念").send();
                        break;
                    case 2:
                        new AppClickEvent().setElementContent("大盘云图详情页_tab地区").send();
                        break;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds a new fragment for one category. Its arguments carry categoryType under the key
     * "categroyType", plus the current showType. Each fragment gets its own plate-click listener,
     * but all of them share tabSeletedListener.
     */
    private StockCloudPlateFragment getFragment(int categoryType) {
        StockCloudPlateFragment fragment = new StockCloudPlateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categroyType", categoryType);
        bundle.putInt("showType", showType);
        fragment.setArguments(bundle);
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each tap on a plate sends the same event whatever the category, and it is still
                // reported to the tracking helper afterwards.
                new AppClickEvent().setElementContent("大盘云图详情页_云图区域板块点击").send();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        fragment.setOnTabSelectedListener(tabSeletedListener);
        return fragment;
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so it is
     * already set when getFragment passes it on. The events carry no category, because all three
     * fragments share this one listener. For example, tab 1 with type 1 sends the second indicator
     * label, and any unlisted pair sends nothing.
     */
    private StockCloudPlateFragment.OnTabSeletedListener tabSeletedListener = (tab, type) -> {
        switch (tab) {
            // period filter
            case 0:
                if (type == 0) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("今日").send();
                } else if (type == 1) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("近5日").send();
                } else if (type == 2) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("近10日").send();
                }
                break;
            // indicator filter
            case 1:
                if (type == 0) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("涨跌幅").send();
                } else if (type == 1) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("资金净流入").send();
                }
                break;
            // top count filter
            case 2:
                if (type == 10) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("前10").send();
                } else if (type == 30) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("前30").send();
                } else if (type == 50) {
                    new AppClickEvent().setElementContent("大盘云图详情页_筛选条件").setContent("前50").send();
                }
                break;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported first, and default handling and its return value are left
        // unchanged.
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
        // The start is reported to the state monitor before the superclass runs, and the start
        // span is closed afterwards.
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
