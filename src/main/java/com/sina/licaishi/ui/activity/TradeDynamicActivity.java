/*
 * Shows a paged list of trade updates for the planner whose pln_id arrives in the intent. Each
 * page comes from PlanerApi.getPlanerInfo with a fixed type "8" and the current page. The fields
 * page and is_loading_more are shared by swipe refresh, bottom scroll, the EventBus handler and
 * the request callbacks. Page 1 replaces the list and later pages append to it; a page with fewer
 * than 15 items stops further bottom loads. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.model.VMPlanerDynamicMode;
import com.sina.licaishi.ui.intermediary.TradeDynamicIntermediary;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易动态列表页
 */
@NBSInstrumented
public class TradeDynamicActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TradeDynamicIntermediary mIntermediary;
    private RelativeLayout rl_relief_root;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private ImageButton img_close_tip;
    /**
     * Sent unchanged with every request; no code here reassigns it.
     */
    private String type = "8";
    private int page = 1;//分页，确定分页中的第几页
    /**
     * pln_id is sent with each request; pln_name and pln_pic are only handed to the intermediary.
     * All three stay null if the intent lacks them.
     */
    private String pln_id;
    private String pln_name;
    private String pln_pic;

    /**
     * Starts true so that the first bottom scroll asks for page 2. onBottom clears it while a page
     * loads; renderTradeView sets it when a page returns items, and a failed later page restores it.
     */
    private boolean is_loading_more = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_dynamic);
        // Registration happens before the first load so refresh events are received; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        setTitle("交易动态");
        // Intent data must be read before initView, because initRecyclerView passes pln_name,
        // pln_pic and pln_id into the intermediary.
        getIntentData();
        initView();
        setViewListener();
        // Only this first load and reloadData show the progress bar; refresh, scroll and event
        // loads pass false.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取intent所传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            pln_id = intent.getStringExtra("pln_id");
            pln_name = intent.getStringExtra("pln_name");
            pln_pic = intent.getStringExtra("pln_pic");
        }
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        rl_relief_root = (RelativeLayout) findViewById(R.id.rl_relief_root);
        img_close_tip = (ImageButton) findViewById(R.id.img_close_tip);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The intermediary holds the rows and receives the adapter back, so refreshData and
        // addData can update what the RecyclerView shows.
        mIntermediary = new TradeDynamicIntermediary(this, pln_name, pln_pic, pln_id, TradeDynamicIntermediary.TRADE_DYNAMIC);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                loadData(false);
            }
        });

        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The flag lets only one next-page request run at a time. For example, page 1
                // returns 15 items, the flag is set, a bottom scroll moves to page 2 and clears
                // it, and further scrolls do nothing until that page returns.
                if(is_loading_more) {
                    page++;
                    is_loading_more = false;
                    loadData(false);
                }
            }
        });

        img_close_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                rl_relief_root.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loadData(boolean isShowLoading) {
        if (isShowLoading) {
            showProgressBar();
        }
        PlanerApi.getPlanerInfo(TradeDynamicActivity.class.getSimpleName(), pln_id, page, type, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to VMPlanerDynamicMode to get its item list.
                List<MPlanerDynamicModel> dataList = ((VMPlanerDynamicMode) response).getData();
                // An empty page 1 shows the empty layout. An empty later page shows nothing and
                // leaves is_loading_more false, so bottom scrolling stops requesting more.
                if (dataList != null && dataList.size() > 0) {
                    renderTradeView(dataList);
                } else {
                    if (page == 1) {
                        showEmptyLayout("暂无动态消息");
                    }
                }

                // The progress bar and the refresh spinner are cleared on success and on failure
                // alike.
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorType, String error) {
                // On page 1, a NET_CONNECTION_EMPTY error shows an empty layout, while any other
                // error shows a reload layout whose click restores the content and loads again
                // with a progress bar.
                if (errorType == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    if (page == 1) {
                        showEmptyLayout("无动态消息");
                    }
                } else {
                    if (page == 1) {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                showContentLayout();
                                loadData(true);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }
                // A failed later page rolls page back and re-arms the flag, so the next bottom
                // scroll retries the same page. For example, page 3 fails, page goes back to 2,
                // and the next scroll requests 3 again.
                if (page > 1) {
                    page--;
                    is_loading_more = true;
                }
                dismissProgressBar();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void renderTradeView(List<MPlanerDynamicModel> dataList) {
        // A page of 15 or more items is taken to mean more may follow; fewer ends paging. For
        // example, 15 items sets the flag true, while 9 items sets it false.
        is_loading_more = dataList.size() >= 15 ? true : false;
        // Page 1 replaces the existing rows, which covers refresh and event reloads; any later
        // page appends.
        if (page == 1) {
            mIntermediary.refreshData(dataList);
        } else {
            mIntermediary.addData(dataList);
        }
    }

    @Override
    public void reloadData() {
        // Requests the current page value with a progress bar; page is not reset here.
        loadData(true);
    }

    /**
     * Runs on the main thread. Only code 2001 events whose data map has result true and type
     * "tradeDynamic" trigger a reload, which restarts from page 1 without a progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRefreshData(NetworkEvent event) {
        if (event.getCode() == 2001) {
            HashMap change = (HashMap) event.getData();
            if ((Boolean)change.get("result") && "tradeDynamic".equals(change.get("type"))) {
                page = 1;
                loadData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls the NetworkBench begin or start hook before super and the
        // end hook after it.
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
