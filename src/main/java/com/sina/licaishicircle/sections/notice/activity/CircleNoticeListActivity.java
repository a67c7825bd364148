/*
 * Shows the paginated notice list of one circle, with pull-to-refresh and load-more paging. The
 * circle id comes in through the intent from newIntentInstance. onCreate calls initActionBar
 * before initView, so circle_id is set before initView fires the first request. Every load goes
 * through getNoticeListData. That method posts to CircleApis and feeds each result to
 * CircleNoticeIntermediary, which updates the shared header/footer adapter. The fields page,
 * data_size and loadingMore are shared between the scroll listener and the callbacks. They decide
 * when the next page may be fetched, with 15 items counted as a full page.
 */
package com.sina.licaishicircle.sections.notice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.sina.licaishicircle.model.MNoticeListModel;
import com.sina.licaishicircle.sections.notice.intermediary.CircleNoticeIntermediary;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

@NBSInstrumented
public class CircleNoticeListActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerview;
    private LinearLayoutManager mLayoutManager;
    private CircleNoticeIntermediary mNoticeIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    /**
     * 1-based page number sent with the next request. It is set back to 1 before each refresh and
     * goes up by one after each successful response, even one with no items.
     */
    private int page = 1;
    private String circle_id;
    private FooterUtil footerUtil;
    /**
     * Item count of the latest non-empty page. onBottom loads more only while this is at least 15,
     * so a short page stops further paging until a refresh.
     */
    private int data_size = 0;
    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean loadingMore = false;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_notice_list_layout);
        StatusBarUtil.setStatusBarColor(this,Color.WHITE);
        StatusBarUtil.setCommonUI(this,true);
        initActionBar();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The circle_id extra put here is read back in initActionBar, so the activity needs this extra
     * for its requests to carry a circle id.
     */
    public static Intent newIntentInstance(Context context, String circleId) {
        Intent intent = new Intent(context, CircleNoticeListActivity.class);
        intent.putExtra("circle_id", circleId);
        return intent;
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 and replaces the list, without the
                // full-screen progress bar because the swipe spinner is already showing.
                page = 1;
                getNoticeListData(true, false);
            }
        });
        mRecyclerview = (RecyclerView) findViewById(R.id.rv_notice);
        mLayoutManager = new LinearLayoutManager(this);

        mNoticeIntermediary = new CircleNoticeIntermediary(this);


        mRecyclerview.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the list is at the top, so a downward drag
                // in the middle of the list scrolls it instead of refreshing.
                if (isSlideToTop(recyclerView)) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Example: page 1 returns 15 items, so data_size is 15 and reaching the bottom
                // fetches page 2. If page 2 returns 7 items, data_size becomes 7 and later bottom
                // events do nothing. The loadingMore check drops repeated bottom events while a
                // request is still pending.
                if (data_size >= 15 && !loadingMore) {
                    getNoticeListData(false, false);
                }
            }

            // A null view counts as not at the top, which turns pull-to-refresh off.
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return false;
                }
                return recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });

        mRecyclerview.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mNoticeIntermediary);
        mRecyclerview.setAdapter(mAdapter);
        // The intermediary gets the same adapter the RecyclerView uses, so its refreshData and
        // addData calls change what is shown.
        mNoticeIntermediary.setAdapter(mAdapter);

        footerUtil = new FooterUtil(this);
        footerView = footerUtil.getFooterView();
        // The footer is added before the first request, so the footer calls in the response
        // callback always have a view to update.
        mAdapter.addFooter(footerView);
        // The first load works like reloadData: it starts at page 1 and shows the progress bar.
        getNoticeListData(true, true);
    }

    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        title.setText("公告列表");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        circle_id = getIntent().getStringExtra("circle_id");
    }

    @Override
    public void reloadData() {
        page = 1;
        getNoticeListData(true, true);
    }

    /**
     * When isref is true, the loaded page replaces the list, and isshow_pd decides whether the
     * progress bar shows. When isref is false, the page is appended as a load-more, and isshow_pd
     * is ignored.
     */
    private void getNoticeListData(final boolean isref, final boolean isshow_pd) {
        if (isref) {
            if (isshow_pd) {
                showProgressBar();
            }
        } else {
            // loadingMore is set before the request and cleared in both callbacks, which keeps one
            // load-more in flight at a time.
            loadingMore = true;
        }

        CircleApis.getNoticeInfo(this, this, circle_id, page, new HttpCallback<MNoticeListModel>() {
            @Override
            public void onSuccess(MNoticeListModel mNoticeListModel) {
                if (!isref) loadingMore = false;
                if (isref) {
                    if (isshow_pd) {
                        dismissProgressBar();
                    }
                }
                // The page number advances on every success, so the next load-more asks for the
                // following page even when this one was empty.
                page++;
                List<MBaseNoticeModel> mBaseNoticeModelList = mNoticeListModel.data;
                if (mBaseNoticeModelList != null && mBaseNoticeModelList.size() > 0) {
                    data_size = mBaseNoticeModelList.size();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A page of 15 or more keeps the footer in loading mode for the next page. A
                    // shorter page turns it off.
                    if (mBaseNoticeModelList.size() < 15) {
                        footerUtil.setLoading(false);
                    } else {
                        footerUtil.setLoading(true);
                    }
                    if (isref) {
                        mNoticeIntermediary.setmPlannerInfoModel(mNoticeListModel.planner_info);
                        mNoticeIntermediary.refreshData(mBaseNoticeModelList);
                    } else {
                        // An appended page always turns footer loading off, overriding the setting
                        // above.
                        footerUtil.setLoading(false);
                        mNoticeIntermediary.addData(mBaseNoticeModelList);
                    }
                    // Example: a page of 15 shows the load-more text, and a page of 7 shows the
                    // all-loaded text.
                    if (mBaseNoticeModelList.size() >= 15) {
                        footerUtil.showLoadMoreText();
                    } else {
                        footerUtil.setFooterState(0, "已加载全部");
                    }
                } else {
                    // An empty refresh shows the empty layout. An empty load-more leaves the list
                    // and footer unchanged.
                    if (isref) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        showEmptyLayout();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // The progress bar is dismissed on every failure, even when none was shown.
                dismissProgressBar();
                if (!isref) loadingMore = false;
                if (isref) {
                    // After a failed refresh, pull-to-refresh stays off until onScrolled finds the
                    // list at the top again.
                    mSwipeRefreshLayout.setEnabled(false);
                    showEmptyLayout();
                } else {
                    footerUtil.setLoading(false);
                }

            }
        });
    }

    private void showEmptyLayout() {
        showEmptyLayout("还没有公告~");
    }

    @Override
    public Activity getChildContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override sits between NBS agent begin/end or state calls so the agent can
     * time it. The super call has to stay between them.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
