/*
 * Shows the stocks of one sector plate as a ranked, paged list that can be sorted in either
 * direction. A request runs when the list is empty on resume, on a header click, on
 * pull-to-refresh, on the error view's retry button and at the end of the list. Each response goes
 * through loadData, which replaces or appends rows in StockRankAdapter. The response also sets the
 * title and decides the state of the footer row in LoadMoreCombinationFcAdapter. The fields page
 * and currentRank are shared by all of these paths and are sent with every request.
 */
package com.sina.lcs.aquote.home;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.adapter.RecyclerViewDivider;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.quote.adapter.StockRankAdapter;
import com.sina.lcs.aquote.quote.enums.HSRankType;
import com.jalroto.util.EventBusHolder;
import com.sina.lcs.aquote.utils.DensityUtil;
import fcl.com.recycleview.library.FcRecycleView;
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.jalroto.javabean.quote.StockInPlateRankResult;
import com.jalroto.javabean.StockRankBean;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 子板块公司排行
 */
@NBSInstrumented
public class InPlateRankActivity extends BaseActivity implements OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {
    private static final String TAG = InPlateRankActivity.class.getSimpleName();

    /**
     * Intent extra keys: PLATE_CODE carries the plate id sent with every rank query, and
     * PLATE_NAME carries the title shown before the first response.
     */
    public static final String PLATE_CODE = "plate_key";
    public static final String PLATE_NAME = "plate_name_key";

    /**
     * Sort order sent to the server as currentRank. The header click flips it between 0 (this
     * value, drawn as a down arrow) and 1 (drawn as an up arrow).
     */
    private static final int PROFIT_RANK = 0;
    public NBSTraceUnit _nbs_trace;
    private int currentRank = PROFIT_RANK;

    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and it is advanced after a
     * page has been shown.
     */
    private int page = 1;

    private String mPlateKey;

    /**
     * Wraps adapter and adds a footer row whose state (EMPTY, LOADED_ALL, NO_LOADING or ERROR)
     * controls paging. It calls onLoadMore when the next page is wanted.
     */
    private LoadMoreCombinationFcAdapter loadMoreCombinationFcAdapter;
    private StockRankAdapter adapter;

    private AnimationDrawable animationDrawable;

    SmartRefreshLayout smartRefreshLayouts;

    FcRecycleView mRecyclerView;

    ProgressLayout mProgressWidget;

    TextView mTvProfit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quote_activity_in_plate_rank);

        initIntent();

        mTvProfit = findViewById(R.id.tv_profit);
        mRecyclerView = findViewById(R.id.recycler_view);
        smartRefreshLayouts = findViewById(R.id.swipe_container_view);
        mProgressWidget = findViewById(R.id.progress_widget);
        // The progress state stays visible until the first response arrives, because the first
        // load only starts in onResume.
        mProgressWidget.showProgress();

        findViewById(R.id.tv_profit).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 1 - currentRank toggles between 0 and 1. The arrow is then redrawn and the list
                // is reloaded from page 1 in the new order.
                currentRank = 1 - currentRank;
                setupDrawable();
                loadData(true);

                AppClickEvent clickEvent = new AppClickEvent();
                clickEvent.setEventName("行业板块详情页_涨跌幅").report();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        EventBusHolder.getBus().register(this);

        // Must run after the findViewById calls above, because it configures those views and
        // setupDrawable reads mTvProfit.
        initView();
        showSearchView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSearchClicked() {
        super.onSearchClicked();

        AppClickEvent clickEvent = new AppClickEvent();
        clickEvent.setEventName("行业板块详情页_搜索").report();
    }

    /**
     * Reads the plate id and name, and a non-empty name becomes the title until a response
     * supplies the server's name. Plate ids starting with GN open a web page for that plate and
     * finish this activity. finish() does not return, so onCreate still runs the rest of its setup
     * afterwards.
     */
    private void initIntent() {
        if (getIntent() != null) {
            mPlateKey = getIntent().getStringExtra(PLATE_CODE);
            String mPlateName = getIntent().getStringExtra(PLATE_NAME);
            if (!TextUtils.isEmpty(mPlateName)) {
                setTitle(mPlateName);
            }
            if (mPlateKey.startsWith("GN")) {// GN plates are shown as a web page instead
                QuotationHelper.getInstance().getNavigator().turnToLinkDetailActivity(this, "http://quote.example/FE_vue_wap/plateIndexPage.html#/plateIndexPage?plate_id="+mPlateKey);
                finish();
            }
        } else {
            Log.w(TAG, "initIntent: Intent is NULL!");
        }
    }

    /**
     * Builds the list: a vertical layout with a divider and a StockRankAdapter wrapped in the
     * load-more adapter. A row click opens the stock detail for that row's stock id. The refresh
     * layout's own load-more is turned off because paging runs through the footer adapter instead.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new RecyclerViewDivider(this,
                        0, R.mipmap.divide_line));

        adapter = new StockRankAdapter(this, HSRankType.RISE);
        adapter.setOnItemClickListener((view, position) -> {
            StockDetailNavHelper.startStockDetailActivity(this, adapter.getDatas().get(position).getStockId());
        });

        loadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter(this, adapter);
        loadMoreCombinationFcAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(loadMoreCombinationFcAdapter);

        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(this);

        initProgressWidget();
        setupDrawable();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The first load happens here rather than in onCreate. Because it only loads while the
        // list is empty, coming back to the screen keeps the loaded pages but retries after an
        // empty or failed result.
        if (adapter.isEmpty()) {
            loadData(true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Requests one page of 20 stocks for mPlateKey in the currentRank order on an IO thread, and
     * handles the result on the main thread. A refresh starts from page 1 and replaces the list;
     * otherwise the page is appended. AutoDispose ties the subscription to the activity lifecycle.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .queryStockInPlateRank(mPlateKey, currentRank, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<FdResult<StockInPlateRankResult>>() {

                    @Override
                    public void onNext(FdResult<StockInPlateRankResult> fbResult) {
                        if (InPlateRankActivity.this == null) {
                            return;
                        }
                        // Starts empty, so a response without data still refreshes (clearing the
                        // list) or appends nothing.
                        List<StockRankBean> stockRankBeans = new ArrayList<>();
                        if (fbResult.data != null && fbResult.data != null) {
                            stockRankBeans = fbResult.data.Datas;
                            // The server's plate name replaces the title taken from the intent.
                            setTitle(fbResult.data.pretName);
                        }
                        if (isRefresh) {
                            adapter.refresh(stockRankBeans);
                        } else {
                            adapter.add(stockRankBeans);
                        }

                        // The footer is finished when no data came back or the adapter holds
                        // StockTotal items. Otherwise NO_LOADING leaves it ready to request the
                        // next page.
                        if (fbResult.data == null || adapter.getItemCount() == fbResult.data.StockTotal) {
                            Rect rectSmall = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(rectSmall);

                            // Checks whether every row fits on screen. Rows count as 50dp each and
                            // are compared with the screen height minus the visible frame's top,
                            // 44dp and 56dp. Example at density 3 with a 2340px screen and a 72px
                            // top: 2340-72-132-168 = 1968px. So 13 rows (1950px) set EMPTY, while
                            // 14 rows (2100px) set LOADED_ALL.
                            if (adapter.getItemCount() * DensityUtil.dp2px(getResources(), 50f) <
                                    getResources().getDisplayMetrics().heightPixels - rectSmall.top
                                            - DensityUtil.dp2px(getResources(), 44f)
                                            - DensityUtil.dp2px(getResources(), 56f)) {
                                loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.EMPTY);
                                showContent();
                                // This return skips both the showContent call and the page++
                                // below.
                                return;
                            }

                            loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
                        } else {
                            loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
                        }

                        showContent();

                        // Advanced only after a page has been handled, so a failed load-more asks
                        // for the same page again.
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (InPlateRankActivity.this == null) {
                            return;
                        }
                        // Any failure, whether from a refresh or a load-more, ends up in
                        // showError.
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * The retry button in the error state shows progress again and reloads from page 1.
     */
    private void initProgressWidget() {
        mProgressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mProgressWidget.showProgress();
                loadData(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the arrow gets a fixed size of 7x9dp.
     * Down marks PROFIT_RANK and up marks the other order.
     */
    private void setupDrawable() {
        int rectw = DensityUtil.convertDpToPx(this, 7);
        int recth = DensityUtil.convertDpToPx(this, 9);
        Drawable nav_up = getResources().getDrawable(currentRank == PROFIT_RANK ? R.mipmap.quote_list_arrow_down :
                R.mipmap.quote_list_arrow_up);
        nav_up.setBounds(0, 0, rectw, recth);

        mTvProfit.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * Ends a pending pull-refresh as successful. It then shows the empty state with its text when
     * the adapter has no rows, and the list otherwise.
     */
    private void showContent() {
        setRefreshing(true);
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showEmpty();
            mProgressWidget.setEmptyText("暂无数据");
        } else {
            mProgressWidget.showContent();
        }
    }

    /**
     * Ends a pending refresh as failed. With no rows, the full error view with its retry button is
     * shown. With rows, the list stays and a toast reports the network error. In both cases the
     * footer switches to ERROR.
     */
    private void showError() {
        setRefreshing(false);
        if (adapter.getItemCount() == 0) {
            mProgressWidget.showError();
        } else {
            mProgressWidget.showContent();
            ToastUtil.showNetworkError();
        }
        loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    /**
     * The flag goes to finishRefresh as the success result, not as a refreshing state. The null
     * check skips it if the layout was not found.
     */
    private void setRefreshing(boolean refreshing) {
        if (smartRefreshLayouts != null) {
            smartRefreshLayouts.finishRefresh(refreshing);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * Called by the footer adapter at the end of the list, and appends the next page.
     */
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Pull-to-refresh reloads from page 1 in the current order.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only report to the tracing instrumentation around their super
     * calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
