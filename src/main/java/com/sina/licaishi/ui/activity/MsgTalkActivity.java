/*
 * Shows a paged list of messages from CommenApi.getMessageList, with pull-to-refresh and load-more
 * paging. onCreate wires the toolbar settings button, builds the list and adapter, calls
 * MsgApi.updateAllMsgStatus once, and then loads the first page under a progress bar. Each
 * successful response goes through renderTalkData. That method records the last row's p_time as
 * page_time, then appends to or replaces the adapter's rows depending on whether the refresh
 * layout is refreshing. loadMoreData sends page_time as its cursor, while the first load and every
 * refresh send the fixed future_time.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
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
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.ui.adapter.MsgTalkAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MsgTalkActivity extends BaseActionBarActivity2 implements LoadMoreListView.LoadListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Sent as the request type in both getMessageList calls. updateMsgStatus passes its own
     * literal "16" instead of this field, so changing one does not change the other.
     */
    private String request_type = "16";
    private int msg_type = 2;
    /**
     * Cursor for the first load and for every pull-to-refresh, so those requests start from the
     * same point; only loadMoreData sends page_time instead.
     */
    private String future_time = "2500-12-12 00:00:00";
    private LoadMoreListView mTalkListView;
    private MsgTalkAdapter mAdapter;
    /**
     * Holds the list from the first successful response; afterwards it is only tested against null
     * to tell the first render apart from later ones.
     */
    private List<MsgModel> talkMsgList;
    /**
     * The p_time of the last row of the latest response. For example, if a page ends with a row
     * whose p_time is T, the next loadMoreData call sends T as its cursor.
     */
    private String page_time;
    private SmartRefreshLayout smartRefreshLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this,R.layout.base_layout_loadmorelistview,R.drawable.bg_white,true);
        setTitle(R.string.tv_msg_talk_notification);
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2MsgSettingActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // initView must run first because it finds the views and creates the adapter that
        // setViewListener and the load callbacks use.
        initView();
        setViewListener();
        updateMsgStatus();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        smartRefreshLayouts= (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mTalkListView = (LoadMoreListView) findViewById(R.id.listview_loadmore);
        // 15 matches the "15" passed to each getMessageList call.
        mTalkListView.setSize(Integer.valueOf("15"));
        mAdapter = new MsgTalkAdapter(this);
        mTalkListView.setAdapter(mAdapter);
        // SmartRefreshLayout only handles pull-to-refresh; paging is driven by the list view's
        // LoadListener, registered in setViewListener.
        smartRefreshLayouts.setEnableLoadMore(false);

    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false so no progress bar covers the pull indicator; future_time is
                // reused, so the list reloads from the first page.
                loadData(false);
            }
        });
        mTalkListView.setLoadListener(this);
    }

    private void updateMsgStatus() {
        // The outcome only shows a toast on success; a failure is ignored and does not hold back
        // the list load.
        MsgApi.updateAllMsgStatus(MsgTalkActivity.class.getSimpleName(), MsgTalkActivity.this, MsgTalkActivity.this, 1, "16", new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                LcsToast.getInstance(smartRefreshLayouts.getContext()).show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000L);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    private void loadData(final boolean isInit) {
        // The progress bar appears only for the initial load and the retry paths; pull-to-refresh
        // shows its own indicator.
        if (isInit) {
            showProgressBar();
        }
        CommenApi.getMessageList(MsgTalkActivity.class.getSimpleName(), MsgTalkActivity.this, msg_type, future_time, "15", request_type, null, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> talkMsgList) {
                renderTalkData((ArrayList<MsgModel>) talkMsgList);
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures are handled in order: visitor codes go to login, NET_CONNECTION_EMPTY
                // shows the empty hint, and any other code shows a reload layout whose click
                // restores the content and calls loadData(true) again.
                if (UserUtil.isVisitor(code)) {
                    turn2LoginActivity();
                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    showEmptyLayout(getString(R.string.tv_msg_talk_empty_hint));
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
                // These steps run after every branch, so neither the progress bar nor the pull
                // indicator stays up after a failure.
                if (isInit) {
                    dismissProgressBar();
                }
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing)
                    smartRefreshLayouts.finishRefresh(true);
            }

        });
    }

    private void renderTalkData(List<MsgModel> talkMsgList) {
        // Every successful response, whether the first page, a refresh or a load-more, moves the
        // cursor to its own last row.
        page_time = talkMsgList.get(talkMsgList.size() - 1).getP_time();
        if (this.talkMsgList == null) {
            this.talkMsgList = talkMsgList;
            mAdapter.addData(talkMsgList);
        } else {
            // Example: a pull-to-refresh leaves the layout in Refreshing, so the new first page
            // replaces the rows; a load-more response arrives while not refreshing and is
            // appended.
            if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                mAdapter.refreshData(talkMsgList);
            } else {
                mAdapter.addData(talkMsgList);
            }
        }
        // On success, this is the one place the pull indicator is closed.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing)
            smartRefreshLayouts.finishRefresh(true);
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void loadMore() {
        loadMoreData();
    }

    private void loadMoreData() {
        // Same query as loadData, but starting from page_time.
        // Failures are ignored, so the list keeps its rows.
        CommenApi.getMessageList(MsgTalkActivity.class.getSimpleName(), MsgTalkActivity.this, msg_type, page_time, "15", request_type, null, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> talkMsgList) {
                renderTalkData(talkMsgList);
            }

            @Override
            public void onFailure(int code, String message) {
            }

        });
    }

    private void turn2MsgSettingActivity() {
        Intent intent = new Intent(this, MsgSettingActivity.class);
        // Forwards this activity's intent extras unchanged to the settings screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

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
