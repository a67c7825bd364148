/*
 * Shows the account's income and expense records in a list that is filled from
 * CommenApi.getAccountRecord and can be refreshed by pulling down. Every load goes through
 * loadData, whose callback passes the returned records and a request id to setViewData: id 0
 * replaces the shown list and any other id appends to it. The adapter is created on the first
 * non-empty result and shares the list field, so later loads change that list in place and then
 * notify the adapter. A failure changes the screen only before the first result has been shown.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.model.RecordModel;
import com.sina.licaishi.model.VMRecordModel;
import com.sina.licaishi.ui.adapter.HistoryRechargeListViewAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
public class HistoryRechargeActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private ListView listView;
    private HistoryRechargeListViewAdapter adapter;
    /**
     * Record count reported by the latest successful response.
     */
    private int total;
    /**
     * Cleared after an appending load (non-zero request id) has been applied.
     */
    private boolean isLoadingMore;
    /**
     * Same list object the adapter was built with. Replacing it instead of changing it in place
     * would leave the adapter showing stale data.
     */
    private List<RecordModel> list;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView looks up the list and refresh views.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_history_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        setTitle("收支明细");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview_history);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        // The first load shows the progress bar. The pull-to-refresh load below passes false
        // because the refresh spinner already shows progress.
        loadData(true, 1, 0);
        setViewListener();
    }

    private void setViewListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, 1, 0);
            }
        });
    }

    private void setViewData(List<RecordModel> models, int requestID) {
        // Example: the first load returns five records, so adapter is null and list becomes those
        // five. A later refresh that returns three clears list and refills it with those three on
        // the same adapter.
        if (requestID == 0) {
            // An empty first result shows the empty layout and returns early with no adapter, so
            // the next id-0 result still takes the creation branch.
            if (adapter == null && (models == null || models.isEmpty())) {
                showEmptyLayout("无记录");
                return;
            } else if (adapter == null) {
                list = models;
                adapter = new HistoryRechargeListViewAdapter(this, list);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                list.clear();
                list.addAll(models);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Appending assumes a first page has already created list and adapter.
            list.addAll(models);
            adapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        // Stops the pull-to-refresh spinner once new data is shown. Loads started with the
        // progress bar skip this because the spinner is not running.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * pnum is the page number sent with the request. isDialog decides whether the progress bar is
     * shown and later dismissed. requestID is passed on to setViewData or checked on failure.
     */
    private void loadData(final boolean isDialog, int pnum, final int requestID) {
        if (isDialog) {
            showProgressBar();
        }
        CommenApi.getAccountRecord(HistoryRechargeActivity.class.getSimpleName(), 0, 12, pnum, new VolleyCallback<VMRecordModel>() {
            @Override
            public void onSuccess(VMRecordModel vmRecordModel) {
                total = vmRecordModel.getTotal();
                List<RecordModel> models = vmRecordModel.getData();
                setViewData(models, requestID);
                if (isDialog) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                if (isDialog) {
                    dismissProgressBar();
                }
                // The spinner is stopped on every failure, even when the list keeps its content.
                swipeRefreshLayout.setRefreshing(false);
                // A failure changes the list only when nothing has been shown yet; later
                // failures keep the current list.
                if (requestID == 0 && adapter == null) {
                    // A visitor error code sends the user to log in instead of showing an error.
                    if (UserUtil.isVisitor(errorCode)) {
                        turn2LoginActivity();
                    } else {
                        // This network error code shows the empty layout rather than a retry
                        // prompt.
                        if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout("无记录");
                        } else {
                            // Other errors show a retry view. Its click restores the content
                            // layout and repeats the first-page load with the progress bar.
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    showContentLayout();
                                    loadData(true, 1, 0);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void reloadData() {
        loadData(true, 1, 0);
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with the performance
     * agent's tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
