/*
 * Shows the user's orders as swipeable tabs, one list fragment per title in a string-array
 * resource. onCreate styles the toolbar and status bar, builds one fragment per title with a
 * 1-based UIType argument, hands them to a pager adapter and links the tab strip to the pager. An
 * intent flag can open the screen on the second tab, and a page listener reports which tab the
 * user views. The remaining overrides wrap lifecycle and key callbacks with tracing calls around
 * the superclass behavior.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarWithTabActivity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.OrderListFragment;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class OrderListActivity extends BaseActionBarWithTabActivity {

    /**
     * Static, so all instances share it; each onCreate overwrites it from the resource, and its
     * length sets both the fragment count and the tab count.
     */
    private static String[] TITLES;

    public NBSTraceUnit _nbs_trace;

    private ViewPager mPager;

    /**
     * Read from the intent extra of the same name; false when the extra is absent.
     */
    private boolean hasNoPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any setup so the agent times the whole creation;
        // activityCreateEndIns at the end of the method closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_with_viewpager_order);
        toolbar.setBackgroundResource(R.color.white);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        toolbar.setTitle("订单列表");
        toolbar.setTitleTextColor(Color.parseColor("#333333"));
        // Assumes the toolbar's first child carries ActionBar.LayoutParams; setting its gravity to
        // CENTER centers that child, and the cast throws if the child uses another params type.
        ActionBar.LayoutParams params = (ActionBar.LayoutParams)toolbar.getChildAt(0).getLayoutParams();

        params.gravity = Gravity.CENTER;
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this,true);
        hasNoPaid = getIntent().getBooleanExtra("hasNoPaid",false);
        TITLES = getResources().getStringArray(R.array.title_order_list);
        mPager = (ViewPager) findViewById(R.id.pager);
        PagerManager manager = new PagerManager();
        for (int i = 0; i < TITLES.length; i++) {
            BaseFragment fragment =  new OrderListFragment();
            Bundle bundle = new Bundle();
            // UIType is 1-based: with two titles, tab 0 gets 1 and tab 1 gets 2, which the
            // fragment reads to decide what it lists.
            bundle.putInt("UIType",i+1);
            fragment.setArguments(bundle);
            manager.addFragment(fragment,TITLES[i]);
        }

        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        mPager.setAdapter(adapter);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#333333"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F74143"));
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
        }
        tabLayout.setupWithViewPager(mPager);
        // Selecting index 1 must follow setAdapter, because the pager has no pages before it; with
        // hasNoPaid true the screen opens on the second title.
        if(hasNoPaid){
            mPager.setCurrentItem(1);
        }
        // Registered after the initial setCurrentItem, so opening on the second tab reports no
        // view event; only later page changes do.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Page 0 reports view_myorder; every other position, including any third tab,
                // reports view_myorder_waitpay.
                if (position == 0) {
                    LCSApp.getInstance().sensorStatisticEvent.view_myorder();
                } else {
                    LCSApp.getInstance().sensorStatisticEvent.view_myorder_waitpay();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Registered here and unregistered in onDestroy, so the bus drops its reference to this
        // activity when it is destroyed.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end calls bracket super so the tracing agent measures the superclass work of
        // this lifecycle step; onResume and onStart follow the same pattern.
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
    protected void onStart() {
        // Reports the start to the application state monitor before super; onStop mirrors it with
        // activityStopped.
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
