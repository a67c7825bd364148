/*
 * Shows up to 30 hot questions under a collapsing banner toolbar, with pull-to-refresh and a
 * footer and menu item that open the full expert answers screen. onCreate sets up the toolbar,
 * list and listeners in that order and then loads; loadData requests offset "0" with count "30",
 * and renderData hands the result to the intermediary and attaches the footer. A failed load opens
 * login for visitor error codes, shows an empty message for the empty-result code, and otherwise
 * shows a reload layout. The app bar offset listener, added in onResume and removed in onPause,
 * enables pull-to-refresh only while the banner is fully expanded.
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
import androidx.appcompat.app.ActionBar;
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
import com.sina.licaishi.api.FindApi;
import com.sina.licaishi.ui.adapter.ExpertAnswerSummaryIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
public class HotQuestionActivity extends BaseActionBarActivity implements AppBarLayout.OnOffsetChangedListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView mBannerImageView;
    private TextView mSubTitleTextView;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView hotQuesRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ExpertAnswerSummaryIntermediary easiIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * Holds the first list received; whether it is still null decides if renderData adds rows or
     * replaces them.
     */
    private List<MAskModel> askList;
    private NestedScrollView mEmptyLayout;
    private TextView mEmptyTextView;
    /**
     * The "see all" footer, inflated once and reused by every render.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collapsing_toolbar_layout);
        setToolBar();
        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setToolBar() {
        // Hides the theme's action bar and installs the layout's toolbar in its place, so the
        // later getSupportActionBar call configures the collapsing toolbar.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.collapse_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBannerImageView = (ImageView) findViewById(R.id.iv_banner);
        mBannerImageView.setImageResource(R.drawable.banner_hot_question);
        mSubTitleTextView = (TextView) findViewById(R.id.tv_subtitle);
        mSubTitleTextView.setText(R.string.tv_hot_question_subtitle);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setTitle(getResources().getString(R.string.tv_hot_question_title));
        collapsingToolbarLayout.setContentScrimResource(R.drawable.lcs_actionbar_bg);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        // The same color is passed four times, so the refresh spinner stays a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        // Inflated without a parent because the adapter attaches it to the list as a footer.
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.footer_see_all, null);
        footerView = footerLayout;
        mEmptyLayout = (NestedScrollView) findViewById(R.id.scroll_empty_layout);
        mEmptyTextView = (TextView) mEmptyLayout.findViewById(com.android.uilib.R.id.listview_empty_text);
        hotQuesRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotQuesRecyclerView.setLayoutManager(mLayoutManager);
        easiIntermediary = new ExpertAnswerSummaryIntermediary(this);
        // The wrapper adapter adds footer support around the intermediary's rows, and the
        // intermediary keeps a reference back to it.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, easiIntermediary);
        easiIntermediary.setAdapter(mAdapter);
        hotQuesRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false so the full-screen progress bar is not shown over the
                // pull-to-refresh spinner.
                loadData(false);
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2BuyExpertAnswerAllActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        easiIntermediary.setSummaryOnItemOnClick(new ExpertAnswerSummaryIntermediary.SummaryOnItemOnClick() {
            @Override
            public void onItemClick(int position) {
                turn2AskDetailActivity(position);
            }
        });
        // Tapping the empty text hides the empty layout and shows the list again before reloading,
        // undoing showEmptyQuestion.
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

    /**
     * isInit only controls the progress bar; the request is the same for first loads, refreshes
     * and retries.
     */
    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        FindApi.getHotQuestions(HotQuestionActivity.class.getSimpleName(), "0", "30", true, new VolleyCallback<List<MAskModel>>() {
            @Override
            public void onSuccess(List<MAskModel> mAskModels) {
                renderData(mAskModels);
                if (isInit) {
                    dismissProgressBar();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Visitor error codes send the user to login; the empty-result code shows the
                // empty message; any other error shows a reload layout whose retry restores the
                // content and loads again with the progress bar.
                if (UserUtil.isVisitor(errCode)) {
                    turn2LoginActivity();
                } else {
                    if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyQuestion("暂无热门问答");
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
                }
                // Runs after every failure branch so the progress bar and refresh spinner never
                // stay on.
                if (isInit) {
                    dismissProgressBar();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showEmptyQuestion(String emptyText) {
        // The empty layout replaces the list, and its text is built as HTML so the refresh prompt
        // falls on a second line.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTextView.setText(Html.fromHtml(emptyText + "<br>点击图标刷新"));
    }

    private void renderData(List<MAskModel> askList) {
        // The first call adds rows and keeps the list; every later call, such as a refresh,
        // replaces the rows instead.
        if (this.askList == null) {
            this.askList = askList;
            easiIntermediary.addData(askList);
        } else {
            easiIntermediary.refreshData(askList);
        }
        mAdapter.addFooter(footerView);
    }

    @Override
    public void reloadData() {
        // Reloads without the progress bar, as pull-to-refresh does.
        loadData(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hot_question, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item,this);
        switch (item.getItemId()) {
            case R.id.all_question:
                turn2BuyExpertAnswerAllActivity();
                break;
        }
        // The base class still gets the item after the menu entry is handled, and its result is
        // what is returned.
        boolean _onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return _onOptionsItemSelected;
    }

    private void turn2BuyExpertAnswerAllActivity() {
        Intent intent = new Intent(this, BuyExpertAnswersAllActivity.class);
        intent.putExtra("buy_expert_answer", "牛人解答");
        startActivity(intent);
    }

    private void turn2AskDetailActivity(int position) {
        Intent intent = new Intent(this, DetailActivity.class);
        MAskModel askModel = easiIntermediary.getItem(position);
        // Copies q_id into id, so the id field carries the question id when the model is passed to
        // the detail screen with type 2.
        askModel.setId(askModel.getQ_id());
        intent.putExtra("askModel", askModel);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; any collapse gives a nonzero offset
        // and disables pull-to-refresh, so the list's downward drag scrolls the bar instead.
        if (verticalOffset == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Paired with the removal in onPause, so the listener is attached only while the activity
        // is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.activity.HotQuestionActivity");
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
