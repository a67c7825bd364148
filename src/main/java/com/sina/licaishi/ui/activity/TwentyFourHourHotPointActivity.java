/*
 * Hosts one hot-point fragment in a ViewPager under a collapsing toolbar with a banner image,
 * title and subtitle. The default action bar is replaced by the collapsing toolbar, and the
 * options menu adds an entry that opens the summary screen. The activity listens to the app bar's
 * vertical offset so that the fragment's refresh layout is enabled only while the bar is fully
 * expanded. That listener is attached in onResume and detached in onPause, and the other lifecycle
 * overrides only add instrumentation hooks around the superclass calls.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.financefund.ui.view.dragLayout.ModelPagerAdapter;
import com.sina.financefund.ui.view.dragLayout.PagerManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.fragment.HotPointFragment;

@NBSInstrumented
public class TwentyFourHourHotPointActivity extends BaseActionBarActivity implements AppBarLayout.OnOffsetChangedListener {

    public NBSTraceUnit _nbs_trace;
    private ViewPager vp_content;
    private String[] TITLES;

    /**
     * Kept as a field because onOffsetChanged reaches into its smartRefreshLayouts after the pager
     * is set up.
     */
    private HotPointFragment hotPointFragment;
    private TextView tv_subtitle;
    private ImageView iv_banner;
    /**
     * Source of the offset callbacks; it carries this activity as a listener only between onResume
     * and onPause.
     */
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twentyfour_hour_hot_point);
        setToolBar();
        intiView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The existing support action bar is hidden first and the collapsing toolbar is installed in
     * its place, so the second getSupportActionBar call returns the new toolbar and the Up arrow
     * appears on it. The title is white in both the expanded and collapsed states, and the content
     * scrim draws the action bar background once the bar collapses.
     */
    private void setToolBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        Toolbar toolBar = (Toolbar) findViewById(R.id.collapse_toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        iv_banner.setImageDrawable(getResources().getDrawable(R.drawable.banner_twentyfourhour_hot));
        collapsingToolbarLayout.setContentScrimResource(R.drawable.lcs_actionbar_bg);
        collapsingToolbarLayout.setTitle(this.getResources().getString(R.string.hour_hot_poing));
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(this.getResources().getString(R.string.tv_hot_viewpoint_subtitle));
        //expand状态时title的颜色
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        //collapse状态时title的颜色
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }


    private void intiView() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        initTab();
    }

    /**
     * Builds a one-page pager. TITLES holds a single entry, and PagerManager pairs the fragment
     * with that title before ModelPagerAdapter serves it through the support fragment manager.
     */
    private void initTab() {
        TITLES = new String[]{this.getResources().getString(R.string.hot_point)};
        PagerManager mPagerManager = new PagerManager();
        hotPointFragment = new HotPointFragment();
        mPagerManager.addFragment(hotPointFragment, TITLES[0]);
        ModelPagerAdapter modelPagerAdapter = new ModelPagerAdapter(getSupportFragmentManager(), mPagerManager);
        vp_content.setAdapter(modelPagerAdapter);

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
            }

            // Records a statistics event chosen by the selected page index, bracketed by
            // instrumentation hooks.
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (position == 0) {
                    StatisticUtil.setStatictic(TwentyFourHourHotPointActivity.this, UMengStatisticEvent.LCS_4805.getCode());
                } else if (position == 1) {
                    StatisticUtil.setStatictic(TwentyFourHourHotPointActivity.this, UMengStatisticEvent.LCS_4806.getCode());
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private int current_tab = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_view_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The all_view item opens BuyLookPointSummaryActivity, but the call still falls through to the
     * superclass, whose return value is what gets reported. Up navigation is left to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.all_view) {
            turn2AllViewActivity();
        }
        boolean onOptionsItem = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItem;
    }

    public void turn2AllViewActivity() {
        Intent intent = new Intent(this, BuyLookPointSummaryActivity.class);
        startActivity(intent);
    }

    /**
     * verticalOffset is 0 only when the app bar is fully expanded. Any collapse, e.g. -120, gives
     * a negative value and disables the fragment's refresh layout, so a downward drag opens the
     * bar before it can trigger a refresh. The null check skips the toggle while the fragment's
     * field is still unset.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (hotPointFragment.smartRefreshLayouts != null) {
            if (verticalOffset == 0) {
                hotPointFragment.smartRefreshLayouts.setEnabled(true);
            } else {
                hotPointFragment.smartRefreshLayouts.setEnabled(false);
            }
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Adding the listener here and removing it in onPause keeps one registration while the screen
     * is in the foreground. onOffsetChanged can rely on hotPointFragment existing because onCreate
     * has already run.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.TwentyFourHourHotPointActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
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

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
