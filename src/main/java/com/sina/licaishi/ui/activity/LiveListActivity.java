/*
 * Shows a paged list of live items in a vertical RecyclerView, loading 15 per page through
 * LiveApi. The first load runs from onCreate with a progress bar. Pull-to-refresh and reloadData
 * reset to page 1. Reaching the bottom of the list asks for the next page while is_loading_more
 * allows it. Each response goes through renderData, which replaces the list for page 1 and appends
 * for later pages, while a failure either shows an empty layout (page 1) or rolls the page counter
 * back. Lifecycle overrides wrap their super calls in instrumentation hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.LiveApi;
import cn.bravelix.perofficial.model.MLiveListWrapperModel;
import com.sina.licaishi.ui.intermediary.LiveListIntermediary;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

@NBSInstrumented
public class LiveListActivity extends BaseActionBarActivity{

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LiveListIntermediary mIntermediary;
    /**
     * One-based page number sent with every request; the callbacks read it too, so it decides both
     * empty-layout handling and replace-versus-append.
     */
    private int page = 1;
    /**
     * Gate for scroll-triggered loads: cleared when a load starts, and set again only by
     * renderData after a full page or by the failure rollback.
     */
    private boolean is_loading_more = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_view_common);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_finance_live);
        initView();
        setViewListener();
        // Only this first load shows the progress bar; refresh has its own indicator and paging
        // keeps the list on screen.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mIntermediary = new LiveListIntermediary(this);
        // The adapter wraps the intermediary, and the intermediary is handed that adapter back, so
        // each holds the other.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        // The layout's own load-more footer is off; paging is driven only by the scroll listener
        // below.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes renderData replace the list rather than append to it.
                page = 1;
                loadData(false);
            }
        });
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                if(is_loading_more){
                    // Clearing the flag before requesting keeps repeated onBottom calls during one
                    // request from skipping pages.
                    is_loading_more = false;
                    page++;
                    loadData(false);
                }
            }
        });
    }

    private void loadData(boolean show_progress) {
        if(show_progress){
            showProgressBar();
        }
        // The page size "15" must match the threshold in renderData, or paging stops early or
        // never stops.
        LiveApi.getPlannerLiveList(LiveListActivity.class.getSimpleName(), page, "15", new VolleyCallback<List<MLiveListWrapperModel>>() {
            @Override
            public void onSuccess(List<MLiveListWrapperModel> object) {
                renderData(object);
                dismissProgressBar();
                // Only a pull-to-refresh puts the layout in the Refreshing state, so initial and
                // paging loads skip finishRefresh.
                if(smartRefreshLayout.getState() == RefreshState.Refreshing){
                    smartRefreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The empty layout is shown only when the first page fails; the connection-empty
                // code gets a fixed message, any other error shows the server's text.
                if(errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode() && page == 1){
                    showEmptyLayout(R.drawable.common_empyt_lion, getString(R.string.tv_live_empty));
                }else if(page == 1){
                    showEmptyLayout(R.drawable.common_empyt_lion, strMsg);
                }
                // Undoes the increment from onBottom so the same page is asked for again: page 3
                // fails, page returns to 2, and the next bottom reach requests 3 again.
                if(page > 1){
                    page--;
                    is_loading_more = true;
                }
                dismissProgressBar();
                if(smartRefreshLayout.getState() == RefreshState.Refreshing){
                    smartRefreshLayout.finishRefresh(true);
                }
            }
        });
    }

    private void renderData(List<MLiveListWrapperModel> object) {
        // a full page means more items may follow
        is_loading_more = object.size() >= 15;
        // Page 1 (first load, refresh or reloadData) replaces the list; any later page is
        // appended.
        if(page == 1){
            mIntermediary.refreshData(object);
        }else{
            mIntermediary.addData(object);
        }
    }

    @Override
    public void reloadData() {
        // Restarts from the first page without a progress bar, so the result replaces whatever the
        // list showed.
        page = 1;
        loadData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle overrides only report to the instrumentation agent around the normal
        // super call.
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
