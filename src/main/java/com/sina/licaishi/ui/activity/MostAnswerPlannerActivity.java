/*
 * Lists planners from FindApi.getActivePlanner under a collapsing toolbar with a fixed banner and
 * subtitle. onCreate builds the toolbar, the RecyclerView with MostAnswerPlannerIntermediary
 * behind a header/footer adapter, and the listeners, then loads with a progress bar;
 * pull-to-refresh reloads without one. Swipe refresh is allowed only while the app bar is fully
 * expanded, through an offset listener registered in onResume and removed in onPause. Tapping a
 * row opens that planner's home page, and the see-all footer and the menu item both open
 * PlannerListActivity. Failures lead to login, an empty layout that reloads on tap, or the base
 * class's reload layout.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.sina.licaishi_discover.api.FindApi;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.intermediary.MostAnswerPlannerIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
@SuppressWarnings("unchecked")
public class MostAnswerPlannerActivity extends BaseActionBarActivity implements AppBarLayout.OnOffsetChangedListener {
    public NBSTraceUnit _nbs_trace;
    private ImageView iv_banner;
    private TextView tv_subtitle;
    private AppBarLayout appBarLayout;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View footerView;
    private NestedScrollView mEmptyLayout;
    private TextView mEmptyTextView;
    private RecyclerView plannerRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MostAnswerPlannerIntermediary easiIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * Sent unchanged with every request; nothing here changes it.
     */
    private String ind_id = "0";
    /**
     * Holds the first successful response only; renderData uses its null state to tell the first
     * load from later ones.
     */
    private List<MUserModel> plannerList;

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

    private void setToolBar() {
        // The base action bar is hidden and collapse_toolbar takes its place. The up arrow is
        // enabled after the swap so it applies to the new toolbar.
        getSupportActionBar().hide();
        Toolbar collapse_toolbar = (Toolbar) findViewById(R.id.collapse_toolbar);
        setSupportActionBar(collapse_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        iv_banner.setImageResource(R.drawable.banner_most_answer_planner);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(R.string.tv_most_answer_planner_subtitle);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar_layout.setTitle(getResources().getString(R.string.tv_most_answer_planner_title));
        //折叠时的toolbar背景图
        toolbar_layout.setContentScrimResource(R.drawable.bg_mine);
        //展开时的title字体颜色
        toolbar_layout.setExpandedTitleColor(Color.WHITE);
        //折叠时的title字体颜色
        toolbar_layout.setCollapsedTitleTextColor(Color.WHITE);
    }

    private void initView() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        // Passing the same color four times gives the refresh spinner a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);

        // Inflated with no parent. It becomes a RecyclerView footer after a successful load and
        // opens the full planner list on click.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_see_all, null);
        mEmptyLayout = (NestedScrollView) findViewById(R.id.scroll_empty_layout);
        mEmptyTextView = (TextView) mEmptyLayout.findViewById(R.id.listview_empty_text);

        plannerRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        plannerRecyclerView.setLayoutManager(mLayoutManager);
        easiIntermediary = new MostAnswerPlannerIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, easiIntermediary);
        easiIntermediary.setAdapter(mAdapter);
        plannerRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false skips the progress bar. The swipe spinner is stopped in renderData on
                // success or in onFailure.
                loadData(false);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2AllPlannerActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        easiIntermediary.setOnPlannerItemClickListener(new MostAnswerPlannerIntermediary.OnPlannerItemClick() {
            @Override
            public void onItemClick(int position) {
                turn2LcsFlexibleSpaceActivity(position);
            }
        });
        mEmptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Brings the list back and hides the empty layout before reloading, since
                // showEmptyPlanner swapped the two.
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.GONE);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void turn2LcsFlexibleSpaceActivity(int position) {
        // The intermediary's item at the clicked position is cast to MUserModel, and its p_uid
        // picks the home page to open.
        MUserModel userModel = (MUserModel) easiIntermediary.getItem(position);
        ActivityTurn2Control.turn2LcsPersonHomePage(this, userModel.getP_uid());
    }

    private void loadData(final boolean isForce) {
        // Only forced loads show the progress bar, and each callback dismisses it under the same
        // flag.
        if (isForce) {
            showProgressBar();
        }
        FindApi.getActivePlanner(MostAnswerPlannerActivity.class.getSimpleName(), ind_id, false, new VolleyCallback<List<MUserModel>>() {
            @Override
            public void onSuccess(List<MUserModel> response) {
                renderData(response);
                if (isForce) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Visitor error codes send the user to login instead of showing any error view.
                if (UserUtil.isVisitor(errorNo)) {
                    turn2LoginActivity();
                } else if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    // No connection shows the empty layout with a fixed hint, and tapping its text
                    // reloads.
                    showEmptyPlanner("暂无最多问答理财师");
                } else {
                    showReloadLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Restores the content layout before a forced reload so the new result
                            // is visible.
                            showContentLayout();
                            loadData(true);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                if (isForce) {
                    dismissProgressBar();
                }
                // Stops the spinner for refresh-triggered failures; on success renderData stops
                // it.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 显示空数据（不是空页面）
     */
    private void showEmptyPlanner(String emptyHint) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Joins the hint and a refresh prompt with an HTML <br>, which Html.fromHtml turns into a
        // line break.
        String hint = emptyHint + "<br>点击图标刷新";
        mEmptyTextView.setText(Html.fromHtml(hint));
    }

    private void renderData(List<MUserModel> plannerList) {
        // The first success appends into the empty intermediary and keeps the list. Each later
        // success replaces the rows through refreshData.
        if (this.plannerList == null) {
            this.plannerList = plannerList;
            easiIntermediary.addData(plannerList);
        } else {
            easiIntermediary.refreshData(plannerList);
        }
        // Adds the see-all footer after the rows on each success.
        mAdapter.addFooter(footerView);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded. Any other value, such as -120 while it is
        // partly collapsed, disables swipe refresh, so a downward drag there cannot start a
        // reload.
        if (verticalOffset == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Registered here and removed in onPause, so offset callbacks arrive only while the
        // activity is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.ui.activity.MostAnswerPlannerActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_planner_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();
        // Handles the all_planner entry, then still passes the item to the superclass.
        if (id == R.id.all_planner) {
            turn2AllPlannerActivity();
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Shared by the footer click and the all_planner menu entry.
     */
    public void turn2AllPlannerActivity() {
        Intent allPlanner = new Intent(this, PlannerListActivity.class);
        startActivity(allPlanner);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call with NBS instrumentation
        // hooks.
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
