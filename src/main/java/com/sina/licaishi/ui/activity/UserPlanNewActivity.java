/*
 * Shows the user's plans as swipeable pages under a custom indicator: a "购买" page, a "观察" page,
 * and a "偷看" page holding UserPeepTradFragment when the stored options report enable_peep as 1.
 * initView builds two parallel lists, titles for the indicator and fragments for the adapter,
 * which must keep the same order and length because both drive the same pager. initStatusBar then
 * makes the status bar translucent and sizes a spacer view to the status bar's height, so it must
 * run after initView has found that view.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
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
import com.sina.licaishi.ui.fragment.UserPeepTradFragment;
import com.sina.licaishi.ui.fragment.UserPlansListFragement;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import sina.com.cn.courseplugin.adapter.Lcs_TabCourseAdapter;
import sina.com.cn.courseplugin.ui.view.ViewIndicator;
import com.sina.licaishilibrary.model.MOptionModel;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserPlanNewActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;
    private Toolbar plantoolabr;
    private ViewIndicator viewIndicator;
    private ViewPager viewPager;
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Passing null discards any saved state, so no fragments are restored and initView always
        // builds the pages from scratch.
        super.onCreate(null);
        setContentView(R.layout.activity_userplan_new);

        initView();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        plantoolabr = (Toolbar) findViewById(R.id.plan_toolbar);
        viewIndicator = (ViewIndicator) findViewById(R.id.plan_view_indicator);
        viewPager = (ViewPager) findViewById(R.id.plan_pager);
        status_layout = (LinearLayout)findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);


        // Hides the base class's toolbar; this screen uses its own header, with the main_back
        // button wired below.
        toolbar.setVisibility(View.GONE);


        ArrayList<ViewIndicator.TitleInfo>   mViewIndicators = new ArrayList<>();
        List<Fragment>  mFragments = new ArrayList<>();

        ViewIndicator.TitleInfo mtitle = new ViewIndicator.TitleInfo("购买");
        mViewIndicators.add(mtitle);
        ViewIndicator.TitleInfo mtitle2 = new ViewIndicator.TitleInfo("观察");
        mViewIndicators.add(mtitle2);
        // The arguments 1 and 4 match the first PlanType values that UserPlanActivity uses for its
        // "购买" and "观察" modes.
        UserPlansListFragement mtilistFragement = new UserPlansListFragement(1);
        mFragments.add(mtilistFragement);
        UserPlansListFragement mtilistFragement2 = new UserPlansListFragement(4);
        mFragments.add(mtilistFragement2);

        // The peep page is added only when options exist and enable_peep is exactly 1. A null
        // options object or any other value leaves two pages.
        MOptionModel optionsInfo = LcsUtil.getOptionsInfo(getContext());
        if(optionsInfo != null){
            int enablePeep = optionsInfo.getEnable_peep();
            if(enablePeep==1){
                ViewIndicator.TitleInfo ptitle = new ViewIndicator.TitleInfo("偷看");
                mViewIndicators.add(ptitle);
                UserPeepTradFragment mpeep = new UserPeepTradFragment();
                mFragments.add(mpeep);
            }
        }
        Lcs_TabCourseAdapter tabadapter = new Lcs_TabCourseAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(tabadapter);
        // Starts the indicator on page 0, the "购买" page.
        viewIndicator.init(0, mViewIndicators, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page selection does nothing beyond the tracing calls; the indicator was already
                // linked to the pager through init.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);


                NBSActionInstrumentation.onPageSelectedExit();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(com.android.uilib.R.id.main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back button in the custom header goes through onBackPressed, so it behaves
                // like the system back key.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initStatusBar() {
        // Translucent status bars need API 19 or higher. On older devices the spacer keeps its
        // layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = getContext();
            if (context != null) {
                StatusBarUtil.setTranslucentStatus(this);
                StatusBarUtil.setCommonUI(this, true);
                //设置状态栏高度

                int statusBarHeight = DimensionUtils.getStatusBarHeight(context);
                // The cast assumes that status_layout's parent is a LinearLayout. A different
                // parent would make this line throw ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
                lp.height = statusBarHeight;
                status_layout.setLayoutParams(lp);


            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        // Only defers to the superclass; unlike the other lifecycle methods, pause adds no
        // tracing.
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Notifies the monitor that the activity stopped before the superclass runs its own stop
        // handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
