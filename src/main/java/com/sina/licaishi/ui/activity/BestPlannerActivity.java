/*
 * Shows a pull-to-refresh list of planners fetched through FindApi under a collapsing banner
 * toolbar, and opens a planner's home page when a row is tapped. onCreate builds the toolbar, then
 * the list views, then the listeners, and only then starts the first load, because the listeners
 * and loadData use the views the earlier steps look up. Each load either fills the
 * PlannerIntermediary or, on failure, sends the user to login, shows an empty layout or shows a
 * reload layout. The app bar's offset decides whether pull-to-refresh is allowed, and that
 * listener is attached only between onResume and onPause.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.intermediary.PlannerIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
public class BestPlannerActivity extends BaseActionBarActivity implements AppBarLayout.OnOffsetChangedListener {
    public NBSTraceUnit _nbs_trace;
    private AppBarLayout appBarLayout;
    private ImageView mBannerImageView;
    private TextView mSubTitleTextView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView mEmptyLayout;
    private TextView mEmptyTextView;
    private RecyclerView plannerRecyclerView;
    /**
     * Sort field sent with every request; the page "1" and the size "15" are fixed in loadData, so
     * this is the only request parameter held in a field.
     */
    private String field = "pln_year_rate";
    private PlannerIntermediary easiIntermediary;
    /**
     * Set only by the first successful load; after that it only marks that the intermediary
     * already holds data, so later loads refresh instead of add.
     */
    private List<MUserModel> plannerList;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapsing_toolbar_layout);
        setToolBar();
        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 设置toolbar布局
     */
    private void setToolBar() {
        // The current action bar is hidden and replaced by the collapsing toolbar, so the
        // following getSupportActionBar call configures the new toolbar's up button.
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.collapse_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBannerImageView = (ImageView) findViewById(R.id.iv_banner);
        mBannerImageView.setImageResource(R.drawable.banner_best_performance_planner);
        mSubTitleTextView = (TextView) findViewById(R.id.tv_subtitle);
        mSubTitleTextView.setText(R.string.tv_best_performance_planner_subtitle);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setTitle(getResources().getString(R.string.tv_best_performance_planner_title));
        collapsingToolbarLayout.setContentScrimResource(R.drawable.lcs_actionbar_bg);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        mEmptyLayout = (NestedScrollView) findViewById(R.id.scroll_empty_layout);
        mEmptyTextView = (TextView) mEmptyLayout.findViewById(com.android.uilib.R.id.listview_empty_text);
        plannerRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        plannerRecyclerView.setLayoutManager(mLayoutManager);
        easiIntermediary = new PlannerIntermediary(this);
        // The adapter and the intermediary reference each other: the adapter takes the
        // intermediary, and the intermediary is handed the adapter back.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, easiIntermediary);
        easiIntermediary.setAdapter(mAdapter);
            plannerRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        // A pull-down refresh loads with isInit false, so no progress bar appears; the spinner is
        // stopped by renderData on success or by onFailure.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        easiIntermediary.setOnPlannerItemClickListener(new PlannerIntermediary.OnPlannerItemClick() {
            @Override
            public void onItemClick(int position) {
                turn2LcsFlexibleSpaceActivity(position);
            }
        });
        // Tapping the empty hint swaps back to the list container before reloading, so a
        // successful load has a visible list to render into.
        mEmptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    private void turn2LcsFlexibleSpaceActivity(int position) {
        // The position indexes the intermediary's data; the item is cast to MUserModel, and only
        // its p_uid is passed on to open the planner's home page.
        MUserModel planner = (MUserModel) easiIntermediary.getItem(position);
        ActivityTurn2Control.turn2LcsPersonHomePage(this, planner.getP_uid());
    }

    /**
     * isInit controls only the progress bar: true shows it here and dismisses it in either
     * callback, while false (swipe refresh) leaves it alone. Every load asks for the same first
     * page of 15 items sorted by field.
     */
    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        FindApi.getBestPlanner(BestPlannerActivity.class.getSimpleName(), field, "1", "15", true, new VolleyCallback<List<MUserModel>>() {
            @Override
            public void onSuccess(List<MUserModel> plannerList) {
                renderData(plannerList);
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures fall into three cases: a visitor error code sends the user to login,
                // the empty-connection code shows the empty layout with a tap-to-refresh hint, and
                // any other code shows a reload layout whose click restores the content and
                // repeats a full initial load.
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                } else if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyPlanner("暂无业绩最佳理财师");
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showContentLayout();
                            loadData(true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // These run after whichever failure branch was taken, so the progress bar and the
                // refresh spinner are both cleared after an error.
                if (isInit) {
                    dismissProgressBar();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showEmptyPlanner(String hint) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the br tag into a line break between the given hint and the fixed
        // tap-to-refresh line.
        mEmptyTextView.setText(Html.fromHtml(hint + "<br>点击图标刷新"));
    }

    private void renderData(List<MUserModel> plannerList) {
        // On the first success the list is kept and added; any later success, from a refresh or a
        // reload, goes through refreshData. Either way the refresh spinner is stopped afterwards.
        if (this.plannerList == null) {
            this.plannerList = plannerList;
            easiIntermediary.addData(plannerList);
        } else {
            easiIntermediary.refreshData(plannerList);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // i is the app bar's vertical offset, and 0 means fully expanded. Refresh is allowed only
        // then. Example: after the bar is scrolled up by 120 px, i is -120 and the swipe is
        // disabled.
        if (i == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The offset listener is added here and removed in onPause, so swipe enabling follows the
        // bar only while the activity is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.activity.BestPlannerActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super call with tracing hooks and
     * add no behaviour of their own.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
