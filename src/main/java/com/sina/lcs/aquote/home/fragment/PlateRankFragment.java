/*
 * Shows a paged, pull-to-refresh list of plate rankings for the plate type given to
 * setmPlateRankType, in one of two orders chosen by currentRank and flipped by tapping the header.
 * Resuming with an empty list, pull-to-refresh, the header toggle and the error view's retry
 * button all start a fresh load from page 0 through loadData. The load-more footer of the wrapping
 * adapter requests the next page. Responses come back on the main thread and are checked against
 * the request counter. They then replace or append rows in PlateRankAdapter and set the footer
 * state and progress widget through showContent or showError. Tapping a row opens
 * InPlateRankActivity for that plate's code.
 */
package com.sina.lcs.aquote.home.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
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
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.sina.lcs.aquote.quote.adapter.PlateRankAdapter;
import com.sina.lcs.aquote.quote.enums.PlateRankType;
import com.jalroto.util.EventBusHolder;
import com.sina.lcs.aquote.utils.DensityUtil;
import fcl.com.recycleview.library.FcRecycleView;
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;
import com.sina.lcs.lcs_quote_service.model.PageResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.jalroto.javabean.PlateRankBean;
import com.jalroto.javabean.quote.PlateRankResult;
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
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 板块排行榜
 */
@NBSInstrumented
public class PlateRankFragment extends BaseFragment implements OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {
    /**
     * Values of currentRank, sent as the order argument of queryPlateRank; the header toggle moves
     * between them with 1 - currentRank.
     */
    private static final int PROFIT_RANK = 0;
    private static final int LOSS_RANK = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * While this is null loadData sends no request, so it has to be set before the fragment first
     * resumes for the initial load to run.
     */
    private PlateRankType mPlateRankType;
    TextView mTvProfit;
    TextView mTvRankName;
    FcRecycleView mRecyclerView;
    SmartRefreshLayout smartRefreshLayouts;
    ProgressLayout mProgressWidget;
    private LoadMoreCombinationFcAdapter loadMoreCombinationFcAdapter;
    private PlateRankAdapter adapter;
    private DisposableSubscriber<PageResult<PlateRankResult>> subscriber;

    private AnimationDrawable animationDrawable;
    /**
     * Shared by all requests rather than kept per request; it starts true, and loadData clears it
     * before each send.
     */
    private AtomicBoolean responsed = new AtomicBoolean(true);

    public PlateRankFragment() {
    }

    /**
     * Only stores the type; it does not reload, so a change after the first load shows up on the
     * next refresh.
     */
    public void setmPlateRankType(PlateRankType mPlateRankType) {
        this.mPlateRankType = mPlateRankType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateRankFragment", container);
        // Views are bound before the click listener and initView, which both use them.
        View view = inflater.inflate(R.layout.quote_fragment_plate_rank, container, false);
        mTvProfit = (TextView) view.findViewById(R.id.tv_profit);
        mTvRankName = (TextView) view.findViewById(R.id.tv_rank_name);
        mRecyclerView = (FcRecycleView) view.findViewById(R.id.recycler_view);
        smartRefreshLayouts = (SmartRefreshLayout) view.findViewById(R.id.swipe_container_view);
        mProgressWidget = (ProgressLayout) view.findViewById(R.id.progress_widget);

        view.findViewById(R.id.tv_profit);
        // Toggles between profit and loss ranking
        mTvProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 1 - currentRank maps 0 to 1 and 1 to 0; the arrow is then redrawn and the list
                // reloaded from page 0 in the new order.
                currentRank = 1 - currentRank;
                setupDrawable();
                loadData(true);
                // One analytics label per plate type; any other type sends no click event.
                if (mPlateRankType == PlateRankType.ALL) {
                    new AppClickEvent().setElementContent("板块列表详情页_全部板块_涨跌幅").send();
                } else if (mPlateRankType == PlateRankType.INDUSTRY) {
                    new AppClickEvent().setElementContent("板块列表详情页_行业板块_涨跌幅").send();
                } else if (mPlateRankType == PlateRankType.CONCEPT) {
                    new AppClickEvent().setElementContent("板块列表详情页_概念板块_涨跌幅").send();
                } else if (mPlateRankType == PlateRankType.AREA) {
                    new AppClickEvent().setElementContent("板块列表详情页_地区板块_涨跌幅").send();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initView();
        // This registration is undone in onDestroy.
        EventBusHolder.getBus().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateRankFragment");
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, R.mipmap.divide_line));
        adapter = new PlateRankAdapter(getActivity());
        // A row tap opens the detail screen for that plate, passing its plate code as plate_key;
        // concept plates also log an analytics event first.
        adapter.setOnItemClickListener((view, position) -> {

            if (mPlateRankType == PlateRankType.CONCEPT) {
                new AppClickEvent().setElementContent("概念板块详情页_相关专题").send();
            }
            Intent intent = new Intent(getActivity(), InPlateRankActivity.class);
            intent.putExtra("plate_key", adapter.getItem(position).getPlateCode());
            startActivity(intent);

        });
        // The wrapper adds the load-more footer whose state the response handlers set; its
        // listener is this fragment, so reaching the footer calls onLoadMore and then
        // loadData(false).
        loadMoreCombinationFcAdapter = new LoadMoreCombinationFcAdapter<>(getActivity(), adapter);
        loadMoreCombinationFcAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(loadMoreCombinationFcAdapter);
        initProgressWidget();
        // The refresh layout's own load-more stays off, so the wrapper's footer is the only path
        // to loadData(false) and the layout only drives pull-to-refresh.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(this);

        // Draws the arrow for the starting order before any data arrives.
        setupDrawable();
    }

    @Override public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateRankFragment");
        super.onResume();
        // Loads only while the list is empty, so the first resume fetches page 0 and later resumes
        // keep the rows already shown.
        if (adapter.isEmpty()) {
            loadData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateRankFragment");
    }

    /**
     * Request counter: each loadData increments it and the callbacks compare their captured copy,
     * so a response is applied only if no newer request has been sent since.
     */
    private int currentRank = PROFIT_RANK;
    private int page = 0;
    private int requestSeq = 0;

    /**
     * isFirst true replaces the list from page 0 (resume, refresh, toggle, retry); false appends
     * the next page (footer load-more).
     */
    private void loadData(boolean isFirst) {
        if (mPlateRankType == null) {
            return;
        }
        // Incremented before the request is built, so the callbacks below capture this call's
        // number.
        final int seq = ++requestSeq;
        responsed.set(false);
        // The page index is zero-based and changes before the request is sent. After a refresh it
        // is 0, and two load-mores later page 2 is requested with a page size of 20. A failed
        // load-more steps it back.
        if (isFirst) {
            page = 0;
        } else {
            page++;
        }
        // Plate type, page, page size 20 and the order from currentRank go to the server; the call
        // runs on an IO thread, results arrive on the main thread, and AutoDispose ties the
        // subscription to this fragment's lifecycle.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .queryPlateRank(mPlateRankType.getType(), page, 20, currentRank)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<PageResult<List<PlateRankBean>>>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(PageResult<List<PlateRankBean>> pageResult) {
                        if (PlateRankFragment.this == null) {
                            return;
                        }
                        // Example: a refresh sends seq 1, then a header tap sends seq 2 before it
                        // answers; requestSeq is now 2, so the answer to seq 1 is dropped here, as
                        // it is in onError.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (pageResult.data != null && pageResult.data.data != null) {
                            // An empty page ends paging. Load-more is turned off and the footer
                            // shows LOADED_ALL. A first load clears the rows, and the progress
                            // widget shows the result.
                            if (pageResult.data.data.size() == 0) {
                                smartRefreshLayouts.setEnableLoadMore(false);
                                if (isFirst) {
                                    // Old rows are cleared even though the page is empty, so a
                                    // refresh that finds nothing ends on the empty view.
                                    adapter.refresh(pageResult.data.data);
                                }
                                loadMoreCombinationFcAdapter.setLoadItemType(
                                        LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
                                showContent();
                            } else {
                                // Only a response to the latest loadData call is applied; loadData
                                // clears the flag and this sets it, so any further non-empty
                                // response is dropped until the next loadData.
                                if (responsed.get()) {
                                    return;
                                }
                                responsed.set(true);
                                List<PlateRankBean> plateRankResult = pageResult.data.data;
                                // A first load replaces the rows; a load-more appends to the rows
                                // already shown.
                                if (isFirst) {
                                    adapter.refresh(plateRankResult);
                                } else {
                                    adapter.add(plateRankResult);
                                }
                                if (adapter.getItemCount() == 0) {
                                    loadMoreCombinationFcAdapter.setLoadItemType(
                                        LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL);
                                } else {
                                    loadMoreCombinationFcAdapter.setLoadItemType(
                                            LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING);
                                }
                                showContent();
                            }
                        } else {
                            // A response without data or its list is handled like a failed request.
                            if (!isFirst) {
                                page--;
                            }
                            showError();
                        }
                    }

                    @Override public void onError(Throwable e) {
                        if (PlateRankFragment.this == null) {
                            return;
                        }
                        if (seq != requestSeq) {
                            return;
                        }
                        // A first load sets page back to 0 on its next call anyway, so only a
                        // load-more needs its increment undone; e.g. page 2 fails and page returns
                        // to 1, so the next load-more asks for page 2 again.
                        if (!isFirst) {
                            page--;
                        }
                        showError();
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    /**
     * The retry button in the progress widget's error view shows the spinner and starts a fresh
     * load from page 0.
     */
    private void initProgressWidget() {
        View tvRetry = mProgressWidget.findViewById(R.id.tv_refresh);
        tvRetry.setOnClickListener(new View.OnClickListener() {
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
     * Profit order shows a down arrow and the other order an up arrow, sized 7 by 9 dp; setBounds
     * is needed because setCompoundDrawables draws with the bounds already set on the drawable.
     */
    private void setupDrawable() {
        int width = DensityUtil.convertDpToPx(getActivity(), 7);
        int height = DensityUtil.convertDpToPx(getActivity(), 9);
        Drawable drawable =
                getResources().getDrawable(currentRank == PROFIT_RANK ? R.mipmap.quote_list_arrow_down
                        : R.mipmap.quote_list_arrow_up);
        drawable.setBounds(0, 0, width, height);
        mTvProfit.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Ends pull-to-refresh as successful, then shows the empty view with its text when the adapter
     * holds no rows, or the list otherwise.
     */
    private void showContent() {
        setRefreshing(true);
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            mProgressWidget.showEmpty();
            mProgressWidget.setEmptyText("暂无数据");
        } else {
            mProgressWidget.showContent();
        }
    }

    /**
     * Ends pull-to-refresh as failed. With no rows, the full error view with its retry button
     * replaces the list. With rows, they stay visible and a network-error toast appears instead.
     * The footer shows ERROR in both cases.
     */
    private void showError() {
        setRefreshing(false);
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            mProgressWidget.showError();
        } else {
            mProgressWidget.showContent();
            ToastUtil.showNetworkError();
        }
        loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR);
    }

    /**
     * b is passed to finishRefresh as the success flag; returns without action while the progress
     * widget is not yet bound.
     */
    private void setRefreshing(boolean b) {
        if (mProgressWidget == null) {
            return;
        }
        smartRefreshLayouts.finishRefresh(b);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus that onCreateView registered with.
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
        if (subscriber != null) {
            subscriber.dispose();
        }
    }

    /**
     * Called by the wrapping adapter's footer; loadData advances page itself.
     */
    @Override public void onLoadMore() {
        loadData(false);
    }

    /**
     * Pull-to-refresh always reloads from page 0 in the current order.
     */
    @Override public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    /**
     * This and the lifecycle overrides below only wrap the base calls with
     * performance-instrumentation hooks and change no fragment state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.aquote.home.fragment.PlateRankFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.PlateRankFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
