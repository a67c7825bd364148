/*
 * Shows a paged list of fund topics inside a DraggerView that can be dragged to close the screen.
 * loadData requests the current page with a page size of 10 and hands the result to renderData,
 * which appends the items, decides from the item count whether another page exists and advances
 * the page. One scroll listener tracks how far the list has scrolled, so dragging is enabled only
 * at the top. A second listener calls loadData(false) at the bottom, guarded by can_load_more and
 * isLoadingMore. The empty view replaces the list when the first page fails or is empty.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.drag_layout.DraggerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FinanceApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.model.MFundTopicModel;
import com.sina.licaishi.ui.intermediary.FundTopicIntermediary;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

@NBSInstrumented
public class FundTopicActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private FundTopicIntermediary mFundTopicIntermediary;
    private DraggerView mDraggerView;

    /**
     * Running sum of vertical scroll, clamped at zero; zero means the list sits at its top.
     */
    private int totalDy;
    private boolean can_load_more = false;
    /**
     * Sent as the page size; renderData compares item counts with a literal 10, so the two must
     * agree to detect the last page.
     */
    private static String PAGE_NUM = "10";
    /**
     * One-based page to request next; only renderData advances it.
     */
    private int page = 1;
    /**
     * Set before a bottom-triggered request and cleared in both callbacks, so only one load-more
     * request runs at a time.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_topic);
        initToolbar();
        initView();
        initViewListener();
        // The first load shows the blocking progress dialog; later pages load without it.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        toolbar.setTitle(getString(R.string.tv_fund_topic));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mDraggerView = (DraggerView) findViewById(R.id.dragger_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFundTopicIntermediary = new FundTopicIntermediary(this);
        // The adapter and the intermediary hold references to each other; the intermediary gets
        // its items through addData in renderData.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mFundTopicIntermediary);
        mFundTopicIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initViewListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 计算recycler view 已经被滑过的距离.  totalDy这个值只有当其值等于0时，DraggerView才处于可拖曳状态.
                totalDy += dy;
                // Example: +300 then -350 gives -50, which is clamped to 0 and enables dragging
                // again.
                totalDy = totalDy < 0 ? 0 : totalDy;
                mDraggerView.setSlideEnabled(totalDy == 0);
            }
        });

        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // can_load_more stays false until a page arrives with at least 10 items, so
                // nothing loads here before the first full page.
                if (can_load_more && !isLoadingMore) {
                    isLoadingMore = true;
                    loadData(false);
                }
            }
        });
    }

    private void loadData(final boolean isInit) {
        if (isInit) showProgressBar();
        FinanceApi.getFundTopicListData(FundTopicActivity.class.getSimpleName(), String.valueOf(page), PAGE_NUM, new VolleyCallback<MFundTopicModel>() {
            @Override
            public void onSuccess(MFundTopicModel mFundTopicModel) {
                // Cleared first so a later bottom event can request again.
                isLoadingMore = false;
                showContentLayout();
                renderData(mFundTopicModel);
                // 显示内容成功，取消ProgressBar
                if (isInit) dismissProgressBar();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                isLoadingMore = false;
                // 首次加载数据出现错误，显示空界面
                if (page == 1) {
                    showEmptyLayout(message);
                }
                if (isInit) dismissProgressBar();
            }
        });
    }


    private void renderData(final MFundTopicModel mFundTopicModel) {
        // A null data list changes nothing: the flag, the page and the views stay as they were.
        if (mFundTopicModel.getData() != null) {
            // Ten or more items means another page may exist; a shorter page ends paging. Example:
            // 10 items on page 1 set the flag and move to page 2; 7 items on page 2 clear it and
            // leave the page at 2.
            if (mFundTopicModel.getData().size() >= 10) can_load_more = true;
            else can_load_more = false;
            // 首次加载数据并且数据为空
            if (page == 1 && mFundTopicModel.getData().size() == 0) {
                // Only page 1 with zero items shows the empty message; an empty later page adds
                // nothing and clears can_load_more.
                showEmptyLayout(getString(R.string.tv_none_fund_topic));
            } else {
                mFundTopicIntermediary.addData(mFundTopicModel.getData());
            }
            if (can_load_more) page++;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // Up navigation closes the screen through the DraggerView and returns true without
            // reaching the superclass.
            mDraggerView.closeActivity();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * 显示进度条，加载第一次数据时
     */
    public void showProgressBar() {
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    /**
     * 显示主要内容
     */
    private void showContentLayout() {
        // Runs on every successful load, so an earlier empty view is replaced by the list.
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    /**
     * 第一次加载数据，如果数据为空或者出错，显示空界面
     *
     * @param content tv中显示的内容
     */
    private void showEmptyLayout(String content) {
        // Also hides the list, so a failed or empty first page leaves only this text visible.
        mTvEmpty.setText(content);
        mTvEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public static Intent getInstance(Context context, String... args) {
        // Builds a plain intent for this screen with no extras.
        return new Intent(context, FundTopicActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call in performance-tracing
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
