/*
 * Shows the user's coupons as a three-tab pager (cash, discount and experience coupons), each tab
 * its own fragment, under a custom toolbar and a translucent status bar. onCreate reads the
 * optional "show_type" extra before initViews, so the pager can open on the requested tab.
 * initStatusBar runs after initViews because it resizes status_layout, which initViews looks up.
 * The options menu opens an explanatory web page, and the lifecycle overrides wrap each superclass
 * call in performance-tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.ui.fragment.AvailableTableCoupon2Fragment;
import com.sina.licaishi.ui.fragment.AvailableTableCouponFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishi.ui.fragment.lcs_about.ExperienceTableCouponFragment;
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;
import sina.com.cn.courseplugin.ui.view.ViewIndicator;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CouponActivity extends BaseActionBarActivity {

    private static String[] TITLES;
    public NBSTraceUnit _nbs_trace;
    private Toolbar mtoolbar;


    private ViewPager mPager;//页卡内容
    private LinearLayout status_layout;
    private ViewIndicator viewIndicator;
    /**
     * Raw "show_type" extra; only "1" changes the starting tab (to the discount tab), while null
     * or any other value leaves the pager on the first tab.
     */
    private String show_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_with_viewpager_lay1);
        setTitle(R.string.tv_coupon);
        Intent intent = getIntent();
        show_type = intent.getStringExtra("show_type");
        // initViews must come first: it sets status_layout and show_type-driven paging that
        // initStatusBar and the pager rely on.
        initViews();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initStatusBar() {
        // With a translucent status bar the content draws under it, so status_layout is given
        // exactly the bar's height to push the toolbar below it; below KitKat the spacer keeps its
        // layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getContext() != null) {
                StatusBarUtil.setTranslucentStatus(this);
                StatusBarUtil.setCommonUI(this, true);
                int height = DimensionUtils.getStatusBarHeight(getContext());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
                lp.height = height;
                status_layout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it behaves exactly like the back key.
     */
    public void backHome(View v) {
        onBackPressed();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mtoolbar = (Toolbar) findViewById(R.id.coupon_toolbar);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        // Hides the toolbar inherited from the base activity so that only the coupon toolbar acts
        // as the action bar.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(mtoolbar);
        // No up arrow and no built-in title on the coupon toolbar; leaving the screen goes through
        // backHome or the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewIndicator = (ViewIndicator) findViewById(R.id.infinity_view_indicator);
        ArrayList<ViewIndicator.TitleInfo> titleInfos = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in the same order, so tab i of the indicator shows
        // fragment i; index 2 is the experience coupons.
        titleInfos.add(new ViewIndicator.TitleInfo("现金券"));
        titleInfos.add(new ViewIndicator.TitleInfo("折扣券"));
        titleInfos.add(new ViewIndicator.TitleInfo("体验券"));
        fragments.add(new AvailableTableCouponFragment());
        fragments.add(new AvailableTableCoupon2Fragment());
        fragments.add(new ExperienceTableCouponFragment());

        Lcs_TabCourseAdapter lcs_discover_tabadapter = new Lcs_TabCourseAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(lcs_discover_tabadapter);
        // The indicator starts highlighted on tab 0 and follows the pager from here on.
        viewIndicator.init(0, titleInfos, mPager);
        if(show_type != null){
            // Example: show_type "1" selects index 1 (discount coupons), "2" selects 0; the
            // experience tab is never chosen from the extra.
            mPager.setCurrentItem(show_type.equals("1") ? 1 : 0);
        }

    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        // The help item opens the web view with a fixed page and title, and the call still falls
        // through to the superclass below.
        if (id == R.id.action_question) {
            Intent intent = new Intent(CouponActivity.this, CommonWebViewActivity.class);
            intent.putExtra("url", "http://finance.example/planTransmit.shtml#s1");
            intent.putExtra("title", "计划推广");
            startActivity(intent);
        }
        // The superclass result is returned even when the help item was handled here.
        boolean result = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets the superclass call with begin/end tracing hooks, so the
     * superclass work lands inside the measured span.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
