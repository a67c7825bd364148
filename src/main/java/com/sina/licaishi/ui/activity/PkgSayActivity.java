/*
 * Shows a three-tab discussion screen for either a package model or a viewpoint model passed in
 * through the intent. onCreate reads the free and buy flags and the "type" extra, loads the
 * matching model from PKG_DATA, and closes the activity if that model is missing. Otherwise
 * initViews builds the pager through setTab, which creates one PointSayFragment per title, gives
 * each the flags, a tab type string and the model, and binds the tab strip to the pager. The
 * lifecycle overrides only wrap the superclass calls with NBS tracing hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarWithTabActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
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
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.sina.licaishi.ui.fragment.PointSayFragment;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MViewModel;

@NBSInstrumented
public class PkgSayActivity extends BaseActionBarWithTabActivity {

    /**
     * Key used both for the incoming intent extra and for each fragment's argument carrying the
     * serialized MPkgModel or MViewModel.
     */
    public static final String PKG_DATA = "pkg_data";
    /**
     * FREE and BUY are the intent extra keys for the two flags that onCreate reads.
     */
    public static final String FREE = "free";
    public static final String BUY = "buy";

    /**
     * Rebuilt from string resources on every setTab call; its length of three fixes how many pages
     * and tabs are created.
     */
    private static String[] TITLES;

    public NBSTraceUnit _nbs_trace;

    /**
     * free and buy come from the intent, false when absent, and every tab fragment receives them
     * as "free" and "buy".
     */
    public boolean free = false;//免费
    public boolean buy = false;//购买

    private ViewPager mPager;

    /**
     * Zero-based tab index, set in setTab as index - 1.
     */
    private int selectedItem;
    /**
     * Only one of pkgModel and viewModel is set, chosen by the intent's "type" extra; the other
     * stays null.
     */
    private MPkgModel pkgModel;
    private MViewModel viewModel;


    private int type;

    @Override
    public void reloadData() {

    }

    /**
     * Must run after setContentView so R.id.pager exists; passing tab number 1 makes selectedItem
     * 0.
     */
    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        setTab(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any other work, and every return path below ends it with
        // activityCreateEndIns.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout_with_viewpager_lay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        free = intent.getBooleanExtra(FREE, false);
        buy = intent.getBooleanExtra(BUY, false);

        // A missing "type" extra counts as 1, the package case; any other value selects the
        // viewpoint case. For example, type 2 sets the viewpoint title and reads an MViewModel.
        if (intent.getIntExtra("type", 1) == 1) {
            setTitle(R.string.pkg_talk);
            pkgModel = (MPkgModel) intent.getSerializableExtra(PKG_DATA);
            // Without a model the tabs cannot be built, so the activity finishes before initViews
            // runs and mPager stays null.
            if (pkgModel == null) {
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
        } else {
            setTitle(R.string.msg_viewpoint_talk);
            viewModel = (MViewModel) intent.getSerializableExtra(PKG_DATA);
            if (viewModel == null) {
                finish();
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }

        }
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Requires initViews to have run, because mPager is null when onCreate returned early.
     */
    public void setCurrentTab(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * Casts the adapter to ModelPagerAdapter, which setTab installs; position follows TITLES
     * order, 0 to 2.
     */
    public Fragment getFragment(int position) {
        return ((ModelPagerAdapter) mPager.getAdapter()).getItem(position);
    }


    /**
     * Builds all pages and tabs. For example, setTab(1) gives selectedItem 0 and a pager id of
     * 170000.
     */
    private void setTab(int index) {
        selectedItem = index - 1;

        TITLES = new String[]{getResources().getString(R.string.title_plan_talk), getResources().getString(R.string.plan_talk_lcs), getResources().getString(R.string.plan_talk_my)};

        PagerManager manage = new PagerManager();
        BaseFragment fragment;
        for (int i = 0; i < TITLES.length; i++) {
            fragment = null;
            // Each page's type string follows its position: page 0 gets "1", page 1 gets "2" and
            // page 2 gets "3". All three pages use PointSayFragment.
            String type = "";
            switch (i) {

                case 0:
                    type = "1";
                    fragment = new PointSayFragment();
                    break;
                case 1:
                    type = "2";
                    fragment = new PointSayFragment();
                    break;
                case 2:
                    type = "3";
                    fragment = new PointSayFragment();
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("buy", buy);
            bundle.putBoolean("free", free);
            bundle.putString("type", type);
            // Re-reads "type" with the same default of 1 as onCreate, so each fragment receives
            // the model that onCreate loaded.
            if (getIntent().getIntExtra("type", 1) == 1) {
                bundle.putSerializable(PKG_DATA, pkgModel);
            } else {
                bundle.putSerializable(PKG_DATA, viewModel);
            }
            fragment.setArguments(bundle);
            manage.addFragment(fragment, TITLES[i]);

        }
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manage);
        // The pager's view id is set to 169999 + index before the adapter is attached.
        mPager.setId(169999 + index);
        mPager.setAdapter(adapter);
        // Clears any existing tabs first so repeated calls do not stack duplicate tabs.
        if (tabLayout.getTabCount() > 0)
            tabLayout.removeAllTabs();
        tabLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
        }
        // Ties tab taps and page swipes together, so selecting either one moves the other.
        tabLayout.setupWithViewPager(mPager);//重新关联


        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard whenever a different page becomes selected.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                hiddenKeyboard();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key for tracing, then leaves all handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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
