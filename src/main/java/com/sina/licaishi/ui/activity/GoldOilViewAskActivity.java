/*
 * Hosts two fragments in a tabbed ViewPager inside a DraggerView that can close the activity.
 * onCreate reads the starting tab from the intent, finds the views, wires the close button and
 * then builds the pager, so cur_tab is known before setCurrentItem runs. Both fragments report
 * through their listener interfaces whether the drag-to-close gesture may be used. Each report
 * sets the same DraggerView flag.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.uilib.drag_layout.DraggerView;
import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.GoldOilAskFragment;
import com.sina.licaishi.ui.fragment.GoldOilViewFragment;

/**
 * 黄金石油观点
 */
@NBSInstrumented
public class GoldOilViewAskActivity extends AppCompatActivity implements GoldOilAskFragment.OnViewSlideListener, GoldOilViewFragment.OnAskSlideListener {
    private static final String TAG = "GoldOilViewAskActivity";

    //定义tab
    public static final int TAB_VIEW = 0;
    /**
     * The tab indices match the order in which initTab adds the fragments: index 0 is the view
     * fragment and index 1 is the ask fragment.
     */
    public static final int TAB_ASK = 1;
    /**
     * Intent extra key that callers use to pick the starting tab, given as one of the index values
     * above.
     */
    public static final String CUR_TAB = "cur_tab";

    public NBSTraceUnit _nbs_trace;

    private DraggerView dragger_view;
    private ImageView iv_cancel;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] TITLES;
    /**
     * Page index to show first. It is 0 when the intent is null or lacks the extra.
     */
    private int cur_tab;

    private GoldOilViewFragment viewFragment;
    private GoldOilAskFragment askFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gold_oil_view_ask);
        getIntentData();
        initView();
        setViewListener();
        initTab();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取intent传过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            cur_tab = intent.getIntExtra(CUR_TAB, 0);
        }
    }

    private void initView() {
        dragger_view = (DraggerView) findViewById(R.id.dragger_view);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initTab() {
        // The two titles and the two fragments share positions 0 and 1, matching TAB_VIEW and
        // TAB_ASK. Reordering one without the other would mislabel the tabs.
        TITLES = new String[]{getResources().getString(R.string.tv_newest_view), getResources().getString(R.string.tv_newest_ask)};
        viewFragment = new GoldOilViewFragment();
        askFragment = new GoldOilAskFragment();

        // 设置 tab
        PagerManager pagerManager = new PagerManager();
        pagerManager.addFragment(viewFragment, TITLES[0]);
        pagerManager.addFragment(askFragment, TITLES[1]);
        ModelPagerAdapter pagerAdapter = new ModelPagerAdapter(getSupportFragmentManager(), pagerManager);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds its tabs from the adapter's titles, so it runs after
        // setAdapter. Selecting cur_tab last moves the pager and the tabs together.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(cur_tab);
    }

    private void setViewListener() {
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closing goes through the DraggerView rather than a direct finish, so the view
                // handles the close itself.
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onAskSlideEnable(boolean enable) {
        // Both callbacks write the same flag, so whichever fragment reported last decides whether
        // dragging is enabled.
        dragger_view.setSlideEnabled(enable);
    }

    @Override
    public void onViewSlideEnable(boolean enable) {
        dragger_view.setSlideEnabled(enable);
    }

    /**
     * Each lifecycle override here wraps its super call in tracing hooks and changes no behaviour.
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
