/*
 * Shows a paged list of notification messages in a RecyclerView, with pull-to-refresh at the top
 * and scroll-to-bottom paging. onCreate sends a status update through MsgApi.updateAllMsgStatus
 * and loads the first page. renderData either replaces or appends rows depending on whether
 * page_time is empty, and stores the last item's p_time as the cursor for the next request. The
 * fields is_loading_more, page_time and scrollY are shared by the scroll listener, the refresh
 * listener and the network callbacks. Pull-to-refresh clears page_time to restart from the first
 * page, and onBottom requests more only when the previous page held at least 15 items.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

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
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel;
import cn.bravelix.perofficial.ui.intermediary.GirlMsgIntermediary;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

/**
 * 小妹通知
 */
@NBSInstrumented
public class FinanceGirlMsgActivity extends BaseActionBarActivity2 {

    public NBSTraceUnit _nbs_trace;
    private LinearLayout ll_empty;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private GirlMsgIntermediary girlMsgIntermediary;
    /**
     * True only after a page of 15 or more items; onBottom clears it before requesting, so
     * repeated bottom events send one request until renderData sets it again, and a failed request
     * leaves it false.
     */
    private boolean is_loading_more;
    /**
     * Paging cursor passed to getFinanceGirlMsgData; null or empty means the first page, which
     * makes renderData replace the list and lets the callbacks show the refresh tip.
     */
    private String page_time;
    /**
     * Running total of vertical scroll deltas, clamped at 0, so pull-to-refresh is enabled only
     * while the list is at its top.
     */
    private int scrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_girl_msg);

        setTitle("小妹通知");
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2MsgSettingActivity(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Views must exist before the listeners are set and loadData runs, because the callbacks
        // use smartRefreshLayouts, girlMsgIntermediary and ll_empty.
        initView();
        setViewListener();
        updateMsgStatus();
        // isInit true shows the progress bar and keeps the refresh tip from appearing on the first
        // load.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    private void initView() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // set a LinearLayoutManager to handle Android
        // RecyclerView behavior
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        girlMsgIntermediary = new GirlMsgIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, girlMsgIntermediary);
        // The intermediary gets the adapter before the adapter is attached, so data it receives
        // later can reach the RecyclerView.
        girlMsgIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        // Paging comes from OnRcvScrollListener.onBottom, not from SmartRefreshLayout's own
        // load-more.
        smartRefreshLayouts.setEnableLoadMore(false);
    }


    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor makes the request fetch the first page and makes renderData
                // replace rather than append.
                page_time = null;
                loadData(false);
            }
        });

        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView mView, int dx, int dy) {
                super.onScrolled(mView, dx, dy);
                // For example, scrolling down 30 and then up 40 gives -10, which is clamped to 0
                // and re-enables refresh; any positive offset disables it, so a downward drag in
                // mid-list scrolls instead of refreshing.
                scrollY = scrollY + dy;
                if (scrollY < 0) scrollY = 0;
                if (scrollY <= 0) {
                    smartRefreshLayouts.setEnabled(true);
                } else {
                    smartRefreshLayouts.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                // The flag is cleared first so further bottom events are ignored while this
                // request is pending.
                if (is_loading_more) {
                    is_loading_more = false;
                    loadData(false);
                }
            }
        });
    }


    private void updateMsgStatus() {
        // The arguments 1 and "12" are passed to MsgApi unchanged; a toast is shown only on
        // success, and onFailure does nothing.
        MsgApi.updateAllMsgStatus(FinanceGirlMsgActivity.class.getSimpleName(), this, this, 1, "12", new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                LcsToast.getInstance(FinanceGirlMsgActivity.this).show(FinanceGirlMsgActivity.this, "更新消息状态成功!", 200, 1000);
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }


    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        MsgApi.getFinanceGirlMsgData(FinanceGirlMsgActivity.class.getSimpleName(), this, this, page_time, new HttpCallback<List<MFinanceGirlMsgBaseModel>>() {
            @Override
            public void onSuccess(List<MFinanceGirlMsgBaseModel> result) {
                // page_time is read when the response arrives. The tip shows only after a
                // pull-to-refresh, when the cursor was cleared and this is not the initial load.
                if (TextUtils.isEmpty(page_time) && !isInit) {
                    showUpdataSuccessTip(FinanceGirlMsgActivity.this.getString(R.string.lcs_live_tradetime_update_success));
                }
                renderData(result);
                dismissProgressBar();
                // finishRefresh runs on both paths, so the refresh indicator stops whether the
                // request came from a refresh, onBottom or onCreate.
                smartRefreshLayouts.finishRefresh(true);
            }

            @Override
            public void onFailure(int status, String message) {
                if (TextUtils.isEmpty(page_time) && !isInit) {
                    showUpdataSuccessTip(FinanceGirlMsgActivity.this.getString(R.string.tv_none_data));
                }
                // A failure on any page, including a later one, replaces the list with the empty
                // layout.
                showGirlMsgEmptyLayout();
                dismissProgressBar();
                smartRefreshLayouts.finishRefresh(true);
            }
        });
    }

    private void renderData(List<MFinanceGirlMsgBaseModel> result) {
        showGirlMsgContentLayout();
        // A null or empty result keeps the existing rows but still switches to the content layout.
        if (result != null && result.size() > 0) {
            if (TextUtils.isEmpty(page_time)) {
                girlMsgIntermediary.refreshData(result);
            } else {
                girlMsgIntermediary.addData(result);
            }
        }
        // A full page means more may follow. For example, 15 items set the flag and take the
        // cursor from the 15th item's p_time, while 14 items clear the flag and leave page_time as
        // it was.
        is_loading_more = result != null && result.size() >= 15;
        if (is_loading_more) {
            page_time = result.get(result.size() - 1).getP_time();
        }
    }


    private void showGirlMsgContentLayout() {
        // Each view changes only when ll_empty is in the opposite state, and the RecyclerView is
        // always toggled the opposite way.
        if (ll_empty.getVisibility() == View.VISIBLE) {
            ll_empty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showGirlMsgEmptyLayout() {
        if (ll_empty.getVisibility() == View.GONE) {
            ll_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }


    private void showUpdataSuccessTip(String tips) {
        // 3600 * 8 * 1000 = 28,800,000 ms, so the time shown is eight hours ahead of
        // System.currentTimeMillis() before DateUtils2 formats it.
        tips = tips + " " + DateUtils2.formatTime(System.currentTimeMillis() + 3600 * 8 * 1000);
        LcsToast.getInstance(this).show(this, tips, 200, 1000);
    }


    public void turn2MsgSettingActivity(View v) {
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // Forwards the extras this activity was launched with to the settings screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below wrap their super calls with NBS agent
        // begin/end or state calls, and change nothing else.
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
