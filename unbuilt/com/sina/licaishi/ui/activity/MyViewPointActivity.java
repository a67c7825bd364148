/*
 * Shows two fragments as pages in a ViewPager with a TabIndicator strip, under its own toolbar
 * instead of the action bar. onCreate runs a fixed sequence: it reads the starting tab from the
 * Intent, looks up the views, attaches listeners, builds the pager and then sizes the status-bar
 * spacer. Later steps use fields filled by earlier ones, so the order matters. parent_tab tracks
 * the selected page from start-up onward.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.business.myviewpoint.ChildViewPkgFragment;
import com.sina.licaishi.business.myviewpoint.ChildViewPointFragment;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.fragment.kotlin.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyViewPointActivity extends AppCompatActivity{

    public NBSTraceUnit _nbs_trace;

    ImageView mainBack;
    TabIndicator indicator;
    Toolbar viewpointToolbar;
    ViewPager viewPager;
    private LinearLayout status_layout;

    /**
     * Index of the page to show. It is set first from the "cur_selection" extra and then from each
     * page selection.
     */
    private int parent_tab;
    private int child_tab;
    private ChildViewPointFragment userViewFragment;
    private ChildViewPkgFragment pkgListFragment;
    private List<Fragment> listFragment;
    private List<String> listIndicator;
    private CommonPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_view_point);
        hideActionBar();
        // getIntentData must run before doLogic, which opens the pager at parent_tab. initView
        // must run before setListener and initStatusBar, which use the looked-up views.
        getIntentData();
        initView();
        setListener();
        doLogic();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void hideActionBar(){
        if(getSupportActionBar() != null){

            getSupportActionBar().hide();
        }
    }

    private void initStatusBar(){
        // The status bar is made translucent only from KitKat on. In that case status_layout is
        // given the status bar's height so content starts below it; on older versions the spacer
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this,true);
            int statusBarHeight = DimensionUtils.getStatusBarHeight(this);
            // The cast assumes status_layout sits in a LinearLayout, since getLayoutParams returns
            // the parent's params type.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            linearParams.height = statusBarHeight;
            status_layout.setLayoutParams(linearParams);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0 when absent, so with no extras the first page opens.
            parent_tab = intent.getIntExtra("cur_selection", 0);
            child_tab = intent.getIntExtra("sub_selection", 0);
        }
    }

    private void initView() {
        // The IDs come from three R classes, this module's and two others, so my_view_point must
        // contain views with those IDs.
        mainBack = (ImageView) findViewById(com.android.uilib.R.id.main_back);
        indicator = (TabIndicator) findViewById(R.id.tabIndicator);
        viewpointToolbar = (Toolbar) findViewById(R.id.viewpoint_toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
    }

    private void setListener() {
        mainBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back image simply closes this screen.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Keeps parent_tab equal to the visible page. The setCurrentItem call names the
                // page that is already selected.
                parent_tab = position;
                viewPager.setCurrentItem(parent_tab);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void doLogic() {
        userViewFragment = new ChildViewPointFragment();
        pkgListFragment = new ChildViewPkgFragment();
        listFragment = new ArrayList<>();
        // Fragment order here must match the title order below: index 0 pairs with the first title
        // and index 1 with the second.
        listFragment.add(userViewFragment);
        listFragment.add(pkgListFragment);
        listIndicator = new ArrayList<>();
        listIndicator.add("观点");
        listIndicator.add("观点包");
        // The adapter gets the support FragmentManager, so this activity manages the page
        // fragments.
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), listFragment, listIndicator);
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        // Opens at the requested tab. For example, a "cur_selection" of 1 opens the second page,
        // and ViewPager limits an out-of-range index to the 0 to 1 range.
        viewPager.setCurrentItem(parent_tab);
    }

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
