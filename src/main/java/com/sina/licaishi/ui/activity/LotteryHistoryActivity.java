/*
 * Shows a paged list of lottery records under a header with left and total counts. loadData sends
 * one FindApi.getLotteryDetail request per page. renderData places the header and rows, and
 * renderListData moves the page_end_t cursor forward. A null page_end_t marks the first page
 * everywhere: pull-to-refresh and reloadData reset it, and the scroll listener asks for the next
 * page only while it is set and is_loading_more is true. An empty-hint footer stands in for rows
 * on an empty or failed first page.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import cn.bravelix.perofficial.model.LotteryModel;
import cn.bravelix.perofficial.model.LotteryUserModel;
import com.sina.licaishi.model.VMLotteryInfoModel;
import com.sina.licaishi.ui.intermediary.LotteryHistoryIntermediary;
import com.sina.licaishilibrary.model.ContentData;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressWarnings("unchecked")
public class LotteryHistoryActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Fixed request parameters passed unchanged to every getLotteryDetail call; nothing in this
     * class changes them.
     */
    private int lottery_id = 3;
    private int info_trim = 3;
    private int is_user_prize = 1;
    /**
     * page_start_t is never assigned here, so it is always sent as null. page_end_t is the paging
     * cursor: null for the first page, afterwards the formatted c_time of the last row received.
     */
    private String page_start_t = null;
    private String page_end_t = null;

    /**
     * Starts true and is set by renderListData: a page of 15 or more rows keeps it true, and a
     * shorter page turns it off so onBottom stops loading more.
     */
    private boolean is_loading_more = true;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private LotteryHistoryIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private View footerView;
    private TextView tv_empty_hint;

    private View headerView;
    private TextView tv_lottery_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle_view_common);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_my_lottery_history);

        initView();
        setViewListener();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_lottery_history, null);
        tv_lottery_count = headerView.findViewById(R.id.tv_lottery_count);
        footerView = LayoutInflater.from(this).inflate(R.layout.ui_base_empty_layout, null);
        tv_empty_hint = footerView.findViewById(R.id.listview_empty_text);
        tv_empty_hint.setText(R.string.tv_history_empty_hint);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mIntermediary = new LotteryHistoryIntermediary(this);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setViewListener() {
        // Only pull-to-refresh is enabled on the layout; further pages come from the RecyclerView
        // scroll listener below.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor makes the response replace the list and redraw the header
                // instead of appending. loadData(false) skips the progress bar because the refresh
                // indicator is already shown.
                page_end_t = null;
                loadData(false);
            }
        });
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {

            @Override
            public void onBottom() {
                // Needs both a full last page and an existing cursor, so reaching the bottom does
                // nothing before the first page has delivered rows.
                if (is_loading_more && page_end_t != null) {
                    loadData(false);
                }
            }
        });
    }

    private void loadData(boolean isFirstPage) {
        if (isFirstPage) {
            showProgressBar();
        }
        // Requests a page of 15 rows from the page_end_t cursor; the same 15 is the threshold
        // renderListData uses to decide whether another page may exist.
        FindApi.getLotteryDetail("LotteryHistoryActivity", lottery_id, info_trim, is_user_prize, page_start_t, page_end_t,
                "15", new VolleyCallback<VMLotteryInfoModel>() {
                    @Override
                    public void onSuccess(VMLotteryInfoModel response) {
                        // The footer is dropped first so a stale empty hint disappears when rows
                        // arrive, and renderData adds it back if the page is still empty. The hint
                        // text is reset because onFailure may have replaced it with a server
                        // message.
                        mAdapter.removeFooter(footerView);
                        tv_empty_hint.setText(R.string.tv_history_empty_hint);
                        renderData(response);
                        dismissProgressBar();
                        smartRefreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // The header appears even on a first-page failure, with both counts shown as zero.
                        if (page_end_t == null) {
                            renderHeaderData(null);
                        }
                        //网络异常处理
                        if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()
                                && page_end_t == null) {
                            // A connection-empty error on the first page shows the default hint.
                            // The footer-count check keeps repeated failures from adding the same
                            // footer twice.
                            if (mAdapter.getFootersSize() == 0) {
                                tv_empty_hint.setText(R.string.tv_history_empty_hint);
                                mAdapter.addFooter(footerView);
                            }
                        } else {
                            // Other errors on the first page show the server's message as the
                            // hint. Failures on later pages leave the list and footer as they are.
                            if (page_end_t == null && mAdapter.getFootersSize() == 0) {
                                tv_empty_hint.setText(strMsg);
                                mAdapter.addFooter(footerView);
                            }
                        }
                        dismissProgressBar();
                        // Both paths stop the refresh indicator and the progress bar, whether or
                        // not either was shown.
                        smartRefreshLayout.finishRefresh(true);
                    }
                });
    }

    private void renderData(VMLotteryInfoModel response) {
        // The header is redrawn only for the first page, so later pages never touch the counts.
        if (page_end_t == null) {
            renderHeaderData(response.getUser_info());
        }
        ContentData<List<LotteryModel>> contentData = response.getUser_prize_page();
        // With no page object at all, the existing rows stay and the empty footer is shown for a
        // first-page response.
        if (contentData == null) {
            if (page_end_t == null && mAdapter.getFootersSize() == 0) {
                mAdapter.addFooter(footerView);
            }
        } else {
            List<LotteryModel> lotteryList = contentData.data;
            if (lotteryList != null && lotteryList.size() > 0) {
                renderListData(contentData);
            } else {
                if (page_end_t == null) {
                    // An empty first page still clears old rows by refreshing with an empty list,
                    // so a pull-to-refresh that returns nothing leaves no stale entries. On later
                    // pages an empty list changes neither the rows, the cursor nor
                    // is_loading_more.
                    mIntermediary.refreshData(lotteryList != null ? lotteryList : new ArrayList<LotteryModel>());
                }
                if (page_end_t == null && mAdapter.getFootersSize() == 0) {
                    mAdapter.addFooter(footerView);
                }
            }
        }
    }

    private void renderListData(ContentData<List<LotteryModel>> activeContentData) {
        if (activeContentData != null) {
            List<LotteryModel> lotteryList = activeContentData.data;
            if (lotteryList != null && lotteryList.size() > 0) {

                // Example: 15 rows set it true, so the next page may be requested; 9 rows set it
                // false, so scrolling to the bottom no longer loads.
                if (lotteryList.size() >= 15) {
                    is_loading_more = true;
                } else {
                    is_loading_more = false;
                }

                // This is decided before the cursor is overwritten below: a null cursor means
                // replace the rows, otherwise append them.
                if (page_end_t == null) {
                    mIntermediary.refreshData(lotteryList);
                } else {
                    mIntermediary.addData(lotteryList);
                }
                // The last row's c_time becomes the cursor for the next request, and it also marks
                // later responses as non-first pages.
                page_end_t = DateUtils2.formatPageTime(lotteryList.get(lotteryList.size() - 1).getC_time());
            } else {
                is_loading_more = false;
            }

        }
    }

    private void renderHeaderData(LotteryUserModel userModel) {
        // The header is added once, and after that only its text changes; a first-page failure
        // calls this with null.
        if (mAdapter.getHeadersSize() == 0) {
            mAdapter.addHeader(headerView);
        }
        if (userModel != null) {
            int left_count = userModel.getTimes_left();
            int total_count = userModel.getTimes_total();
            // The string resource is formatted with the left count, then the total, and parsed as
            // HTML so any markup in it is rendered.
            tv_lottery_count.setText(Html.fromHtml(getString(R.string.tv_lottery_left_count, left_count, total_count)));
        } else {
            tv_lottery_count.setText(Html.fromHtml(getString(R.string.tv_lottery_left_count, "0", "0")));
        }
    }

    @Override
    public void reloadData() {
        // Resetting the cursor makes a reload behave like the first load, progress bar included.
        page_end_t = null;
        loadData(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call with NBS instrumentation
        // hooks and add no screen behavior.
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
