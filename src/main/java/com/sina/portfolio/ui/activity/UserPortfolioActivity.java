/*
 * Shows a paged list of the user's portfolios, either the bought kind or the followed kind, chosen
 * by the "portfolio_type" intent extra and defaulting to bought. initUI reads the extra, sets the
 * title, wires a RecyclerView through a header/footer adapter and an intermediary that holds the
 * rows, then fetches page 1. Pull-to-refresh resets page to 1, and reaching the bottom advances
 * page when the last response was full. Both go through loadData, whose callback hands the
 * response to renderData to replace or append rows. The page field is shared state: it is advanced
 * before a paging request and rolled back when that request fails.
 */
package com.sina.portfolio.ui.activity;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.R;
import com.sina.portfolio.api.ApiUtil;
import com.sina.portfolio.model.VUserPortfolioModel;
import com.sina.portfolio.ui.intermediary.UserPortfolioIntermediary;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * Describe:个人已关注的组合与买入的组合页面
 *
 */
@NBSInstrumented
public class UserPortfolioActivity extends BaseActivity implements TraceFieldInterface {

    public static final String ATTENTION_PORTFOLIO = "2";//已关注的组合类型
    public static final String BUY_PORTFOLIO = "1";//买入的组合类型, (默认)
    /**
     * Page size sent to the API as a string; renderData compares each response against the same 20
     * to decide whether another page may exist.
     */
    private static final String PAGE_NUM = "20";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private UserPortfolioIntermediary mUserPortfolioIntermediary;
    private String portfolio_type;
    /**
     * totalDy sums vertical scroll so the list knows when it sits at its top; page is 1-based and
     * names the page of the latest request.
     */
    private int totalDy, page = 1;
    /**
     * Set by renderData from each non-empty response; onBottom only fetches more while it is true.
     */
    private boolean is_load_more;

    @Override
    public void initUI(Bundle savedInstanceState) {
        // Order matters: the type must be read before the toolbar and intermediary use it, and
        // views must exist before listeners attach and data loads.
        setContentView(R.layout.activity_user_portfolio);
        getIntentData();
        initToolbar();
        initView();
        initViewListener();
        // Only this first load shows the progress bar; refresh, paging and reload pass false.
        loadData(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getIntentData() {
        portfolio_type = getIntent().getStringExtra("portfolio_type");
        // A missing or empty extra falls back to the bought list, so portfolio_type is never null
        // after this.
        if (TextUtils.isEmpty(portfolio_type)) portfolio_type = BUY_PORTFOLIO;
    }

    private void initToolbar() {
        if (portfolio_type.equals(BUY_PORTFOLIO)) {
            getSupportActionBar().setTitle(R.string.tv_bought_portfolio);
        } else if (portfolio_type.equals(ATTENTION_PORTFOLIO)) {
            getSupportActionBar().setTitle(R.string.tv_concerned_portfolio);
        } else {
            getSupportActionBar().setTitle(R.string.tv_bought_portfolio);
        }
    }

    private void initView() {
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mUserPortfolioIntermediary = new UserPortfolioIntermediary(this, portfolio_type);
        mAdapter = new RecyclerViewHeaderFooterAdapter(manager, mUserPortfolioIntermediary);
        // The intermediary and adapter reference each other, so the adapter is handed back to the
        // intermediary after it is built.
        mUserPortfolioIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so renderData replaces the rows instead of
                // appending.
                page = 1;
                loadData(false);
            }
        });
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Clamped at 0 so scrolling past the top cannot drive the sum negative; e.g. down
                // 300 then up 350 gives 0, not -50. Swipe refresh is enabled only while the sum is
                // 0.
                totalDy = totalDy <= 0 ? 0 : totalDy;
                if (totalDy == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                if (is_load_more) {
                    // Page is raised before the request; onFailure lowers it again so the same
                    // page is asked for next time.
                    page++;
                    loadData(false);
                }
            }
        });
    }

    @Override
    public void reloadData() {
        // Reloads the current page without the progress bar; with page 1 this replaces the list.
        loadData(false);
    }

    private void loadData(final boolean isInit) {
        if (isInit) showProgressBar();
        ApiUtil.getUserPortfolioData(this, "UserPortfolioActivity", portfolio_type, String.valueOf(page), PAGE_NUM, new VolleyCallback<VUserPortfolioModel>() {
            @Override
            public void onSuccess(VUserPortfolioModel response) {
                // Content is shown before rendering because renderData may switch back to the
                // empty text when page 1 has no rows.
                showContentLayout();
                renderData(response);
                if (isInit) dismissProgressBar();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorType, String errorMessage) {
                // A failed first page replaces the list with the error message; a failed later
                // page keeps the rows already shown.
                if (page == 1) {
                    showEmptyLayout(errorMessage);
                } else {
                    page--;
                }
                if (isInit) dismissProgressBar();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void renderData(VUserPortfolioModel model) {
        if (portfolio_type.equals(BUY_PORTFOLIO)) {
            if (model.getMinecombine() != null && model.getMinecombine().getData() != null && model.getMinecombine().getData().size() > 0) {
                // A full page means more may follow: e.g. 20 rows sets it true and the next bottom
                // fetches page 2, while 7 rows sets it false.
                is_load_more = model.getMinecombine().getData().size() >= 20;
                if (page == 1) {
                    mUserPortfolioIntermediary.refreshData(model.getMinecombine().getData());
                } else {
                    mUserPortfolioIntermediary.addData(model.getMinecombine().getData());
                }
            } else if (page == 1) {
                // An empty or missing list on a later page leaves the shown rows and is_load_more
                // as they were.
                showEmptyLayout(getString(R.string.tv_none_portfolio));
            }
        } else if (portfolio_type.equals(ATTENTION_PORTFOLIO)) {
            // Same rules as the bought branch, reading the followed list from the response
            // instead.
            if (model.getFollowcombine() != null && model.getFollowcombine().getData() != null && model.getFollowcombine().getData().size() > 0) {
                is_load_more = model.getFollowcombine().getData().size() >= 20;
                if (page == 1) {
                    mUserPortfolioIntermediary.refreshData(model.getFollowcombine().getData());
                } else {
                    mUserPortfolioIntermediary.addData(model.getFollowcombine().getData());
                }
            } else if (page == 1) {
                showEmptyLayout(getString(R.string.tv_none_portfolio));
            }
        }
    }

    private void showContentLayout() {
        mTvEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyLayout(String message) {
        mTvEmpty.setText(message);
        mTvEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent; the string is meant to be BUY_PORTFOLIO or ATTENTION_PORTFOLIO,
     * and null or empty opens the bought list.
     */
    public static Intent getInstance(Context mContext, String string) {
        Intent intent = new Intent(mContext, UserPortfolioActivity.class);
        intent.putExtra("portfolio_type", string);
        return intent;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report the activity's class name to the tracing library before
        // delegating to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
