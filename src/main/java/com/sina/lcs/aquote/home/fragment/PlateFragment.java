/*
 * Shows a quotes tab of plate rankings as a fixed vertical list of five cards: a fund-flow banner,
 * three sub-plate cards fed by rank queries of type 1, 2 and 3, and a notice card. Four
 * independent network queries are fired together by quertAllData on first view creation, on
 * pull-to-refresh, from refreshWithAnim and from a 10-second main-thread timer. Each result
 * arrives on the main thread and is pushed straight into its pre-built view holder unless the list
 * is scrolling. The fields page, isScrolling and isToast are shared by all four query callbacks,
 * and the timer runs only between onResume or becoming visible and onPause or becoming hidden.
 */
package com.sina.lcs.aquote.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppLeaveEvent;
import com.pelredex.AppVisitEvent;
import com.pelredex.EventSender;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.viewholder.QuotePlateBannerViewHolder;
import com.sina.lcs.aquote.viewholder.QuotePlateNoticeViewHolder;
import com.sina.lcs.aquote.viewholder.QuotePlateSubPlateViewHolder;
import com.jalroto.javabean.Result;
import com.sina.lcs.lcs_quote_service.model.PageResult;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.jalroto.javabean.PlateRankBean;
import com.sina.lcs.utils.LcsTimeUtils;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 行情-板块tab
 */

@NBSInstrumented
public class PlateFragment extends BaseFragment {
    private static final String TAG = "PlateFragment";
    public NBSTraceUnit _nbs_trace;
    /**
     * Page size passed as the limit argument of the three queryPlateRank calls; the finance query
     * does not use it.
     */
    private final int DEFAULT_PLATE_QUERY_LIMIT = 20;//默认20条

    /**
     * 1-based page sent with the three rank queries; every caller of quertAllData leaves it at 1
     * before querying, so queries send page 1 even after a completed refresh has incremented it.
     */
    private int page = 1;
    /**
     * Root view, kept across onCreateView calls so the list and its holders survive view
     * recreation; it also queues the posted toast and header-finishing callbacks.
     */
    private SmartRefreshLayout contentView;
    private RecyclerView rcListView;
    /**
     * True while the list is dragged or settling; it makes the timer skip its query and makes
     * every update method drop incoming data, so results that arrive mid-scroll are discarded
     * rather than queued.
     */
    private boolean isScrolling;
    /**
     * Set true only by user-started refreshes; while true, query callbacks finish the refresh
     * header and show a toast on error, whereas timer-driven queries leave the header alone.
     */
    private AtomicBoolean isToast = new AtomicBoolean(false);
    /**
     * Visit timer started in onResume and read in onPause to report the visit duration with the
     * leave event.
     */
    private LcsTimeUtils lcsTimeUtils = new LcsTimeUtils();

    /**
     * Adapter items in display order; the adapter hands out these exact instances by position, so
     * each card is created once.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Typed handles into viewHolders so each query can reach its own card directly; all four are
     * null until the adapter is first built.
     */
    private RecyclerView.ViewHolder plateBannerViewHolder;
    private RecyclerView.ViewHolder industryViewHolder;
    private RecyclerView.ViewHolder conceptViewHolder;
    private RecyclerView.ViewHolder areaViewHolder;

    /**
     * Main-looper handler for the periodic refresh; removing timingRefreshRun from it is how the
     * loop is cancelled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timingRefreshRun = new Runnable() {
        @Override
        public void run() {
            // The loop re-posts itself while the tab is visible, and skips the query while the
            // list is scrolling. Once it stops, it stays stopped until startTimingRefresh runs
            // again from onResume or setUserVisibleHint.
            if (getUserVisibleHint()) {
                if (!isScrolling) {
                    // Timer runs always ask for the first page.
                    page = 1;
                    quertAllData();
                }
                // 10,000 ms period between runs; the first run's delay comes from
                // startTimingRefresh instead.
                handler.postDelayed(this, 10 * 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateFragment", container);
        // Inflates only once; on later calls the kept view is detached from its old parent first,
        // because a view can have only one parent and returning it while still attached would make
        // the new container throw.
        if (contentView == null) {
            contentView = (SmartRefreshLayout) inflater.inflate(R.layout.quote_fragment_plate, container, false);
            // initView also fires the first data load, so it must run only for a fresh inflate.
            initView();
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateFragment");
        return contentView;
    }

    /**
     * Wires pull-to-refresh, the layout manager, card spacing and scroll tracking, then starts the
     * first load; the adapter itself is set later, when the first result arrives.
     */
    private void initView() {
        contentView.setEnableLoadMore(false);
        contentView.setOnRefreshListener(refreshLayout -> {
            // Marks this refresh as user-started so the callbacks finish the header and report
            // errors.
            this.isToast.set(true);
            page = 1;
            quertAllData();
        });
        rcListView = contentView.findViewById(R.id.rc_list);
        // Returning one screen height of extra layout space makes the manager lay out cards up to
        // a screen beyond the viewport, so cards below are built before they scroll into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                int height = ScreenUtil.getScreenHeight(getActivity());
                return height;
            }

        };
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(10);
        rcListView.setLayoutManager(layoutManager);
        rcListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // This is the adapter position, not a layout id; it is -1 (NO_POSITION) when the
                // holder has no current position, and such a view gets no offset.
                int childLayoutid = parent.getChildViewHolder(view).getAdapterPosition();
                // Adds a 12dp gap under every card except the last: with five cards, positions 0
                // to 3 get it and position 4 does not.
                if (childLayoutid >= 0 && childLayoutid < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = (int) ScreenUtil.dpToPx(parent.getContext(), 12.0F);
                }
            }
        });
        rcListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any non-idle state, dragging or settling, counts as scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }
        });
        initData();
    }

    /**
     * Builds the holders and the adapter lazily on the first arriving result, and only once; later
     * calls find the adapter set and return.
     */
    private void initAdapterIfNeed() {
        if (rcListView.getAdapter() == null) {
            initViewHolder();
            rcListView.setAdapter(new MyAdapter(viewHolders));
        }
    }

    /**
     * The add order fixes positions 0 to 4: banner, sub-plates of types 1, 2 and 3, then notice;
     * because getItemViewType returns the position, each view type equals the index here.
     */
    private void initViewHolder() {
        // Clearing keeps the list at exactly these five entries.
        viewHolders.clear();
        plateBannerViewHolder = new QuotePlateBannerViewHolder(rcListView);
        viewHolders.add(plateBannerViewHolder);

        industryViewHolder = new QuotePlateSubPlateViewHolder(rcListView, 1);
        viewHolders.add(industryViewHolder);
        conceptViewHolder = new QuotePlateSubPlateViewHolder(rcListView, 2);
        viewHolders.add(conceptViewHolder);
        areaViewHolder = new QuotePlateSubPlateViewHolder(rcListView, 3);
        viewHolders.add(areaViewHolder);

        // The notice card is kept only in the list; no query in this class sends it data.
        QuotePlateNoticeViewHolder plateNoticeViewHolder = new QuotePlateNoticeViewHolder(rcListView);
        viewHolders.add(plateNoticeViewHolder);
    }

    private void initData() {
        quertAllData();
    }

    /**
     * Does nothing when there is no context or view or the fragment is not visible. With needAuto
     * it jumps to the top and calls autoRefresh, which animates the header and triggers the pull
     * listener set in initView; otherwise it queries directly with isToast set.
     */
    public void refreshWithAnim(boolean needAuto) {
        if (getContext() == null || contentView == null || !isVisible()) {
            return;
        }
        if (needAuto) {
            // stopScroll puts the list back in the idle state, which clears isScrolling through
            // the scroll listener so the coming results are not dropped.
            rcListView.stopScroll();
            rcListView.scrollToPosition(0);
        }

        // Runs 100 ms later on the view's message queue, after the scroll request has been
        // handled.
        contentView.postDelayed(() -> {
            if (needAuto) {
                contentView.autoRefresh();
            } else {
                this.isToast.set(true);
                page = 1;
                quertAllData();
            }
        }, 100);
    }

    /**
     * Fires all four requests without waiting on each other; they finish in any order and each
     * updates only its own card, so there is no combined success or failure.
     */
    private void quertAllData() {
        queryPlateFinanceRank();
        queryconceptPlateRank();
        queryIndustryPlateRank();
        queryareaPlateRank();
    }

    /**
     * Type 1 rank query for the current page; a response is dropped if the view is gone or any
     * level of the nested data is null.
     */
    private void queryIndustryPlateRank() {
        CommonApi commonApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP);

        Observable<PageResult<List<PlateRankBean>>> resultObservable = commonApi.queryPlateRank(1, page, DEFAULT_PLATE_QUERY_LIMIT, 0);

        // The request runs on the io scheduler and its callbacks on the main thread, and the
        // subscription is disposed by the fragment's lifecycle, so a response arriving after that
        // lifecycle end is not delivered.
        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<PageResult<List<PlateRankBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PageResult<List<PlateRankBean>> resultPageResult) {
                        // getView is null once the fragment's view is destroyed; the holders
                        // belong to that view, so they are not updated.
                        if (getView() == null) {
                            return;
                        }
                        if (resultPageResult == null || resultPageResult.data == null || resultPageResult.data.data == null) {
                            return;
                        }
                        // An exception thrown while updating the card is printed and not rethrown.
                        try {
                            updateIndustryRank(resultPageResult.data.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only a user-started refresh reacts with a toast and header finish;
                        // failures of timer queries are only logged.
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                ToastUtil.showNetworkError();
                                contentView.finishRefresh();
                            });
                        }

                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                contentView.finishRefresh();
                                // Runs only after a user refresh completes; the next query path
                                // sets page back to 1 before use.
                                page++;
                            });
                        }

                    }
                });
    }

    /**
     * Same flow as the type 1 query, but for type 2 feeding conceptViewHolder.
     */
    private void queryconceptPlateRank() {
        CommonApi commonApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP);

        Observable<PageResult<List<PlateRankBean>>> resultObservable = commonApi.queryPlateRank(2, page, DEFAULT_PLATE_QUERY_LIMIT, 0);

        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<PageResult<List<PlateRankBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PageResult<List<PlateRankBean>> resultPageResult) {
                        if (getView() == null) {
                            return;
                        }
                        if (resultPageResult == null || resultPageResult.data == null || resultPageResult.data.data == null) {
                            return;
                        }
                        try {
                            updateConceptRank(resultPageResult.data.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                ToastUtil.showNetworkError();
                                contentView.finishRefresh();
                            });
                        }
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                contentView.finishRefresh();
                                page++;
                            });
                        }
                    }
                });
    }

    /**
     * Same flow as the type 1 query, but for type 3 feeding areaViewHolder.
     */
    private void queryareaPlateRank() {
        CommonApi commonApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP);

        Observable<PageResult<List<PlateRankBean>>> resultObservable = commonApi.queryPlateRank(3, page, DEFAULT_PLATE_QUERY_LIMIT, 0);

        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<PageResult<List<PlateRankBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PageResult<List<PlateRankBean>> resultPageResult) {
                        if (getView() == null) {
                            return;
                        }
                        if (resultPageResult == null || resultPageResult.data == null || resultPageResult.data.data == null) {
                            return;
                        }
                        try {
                            updateAreaRank(resultPageResult.data.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                ToastUtil.showNetworkError();
                                contentView.finishRefresh();
                            });
                        }
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                contentView.finishRefresh();
                                page++;
                            });
                        }
                    }
                });
    }

    /**
     * Fund-flow ranking for the banner, sent to a different domain with a parameter object built
     * from 0; it neither reads nor changes page.
     */
    private void queryPlateFinanceRank() {
        Parameter para = PostParamBuilder.buildPlateFinanceParameter(0);
        CommonApi commonApi = RetrofitUtil.getApiServer(CommonApi.class, Domain.stockhq_aliyun_caixun99);

        Observable<Result<PlateFinanceResult>> resultObservable = commonApi.queryPlateFinanceRank(
                para
        );

        resultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<Result<PlateFinanceResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result<PlateFinanceResult> result) {
                        if (getView() == null) {
                            return;
                        }
                        // Only result and result.data are checked before the banner receives the
                        // data.
                        if (result == null || result.data == null) {
                            return;
                        }
                        updatePlateFinance(result.data);
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (isToast.get()) {
                            contentView.post(() -> {
                                ToastUtil.showNetworkError();
                                contentView.finishRefresh();
                            });
                        }
                        Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                        if (isToast.get()) {
                            contentView.post(() -> {
                                isToast.set(false);
                                contentView.finishRefresh();
                            });
                        }
                    }
                });
    }

    //刷新行业板块
    private void updateIndustryRank(List<PlateRankBean> results) {
        // The first result of any query builds the adapter; a result arriving while scrolling is
        // discarded and the card keeps its old data until the next query.
        initAdapterIfNeed();
        if (industryViewHolder != null && !isScrolling) {
            ((QuotePlateSubPlateViewHolder) industryViewHolder).setContentData(results);
            ((QuotePlateSubPlateViewHolder) industryViewHolder).loadTreeMapData();
        }

    }

    //刷新概念板块
    private void updateConceptRank(List<PlateRankBean> results) {
        // Same rule as the type 1 update: build the adapter if needed, skip while scrolling.
        initAdapterIfNeed();
        if (conceptViewHolder != null && !isScrolling) {
            ((QuotePlateSubPlateViewHolder) conceptViewHolder).setContentData(results);
            ((QuotePlateSubPlateViewHolder) conceptViewHolder).loadTreeMapData();
        }
    }

    //刷新地域板块
    private void updateAreaRank(List<PlateRankBean> results) {
        // Same rule as the type 1 update, applied to the type 3 card.
        initAdapterIfNeed();
        if (areaViewHolder != null && !isScrolling) {
            ((QuotePlateSubPlateViewHolder) areaViewHolder).setContentData(results);
            ((QuotePlateSubPlateViewHolder) areaViewHolder).loadTreeMapData();
        }
    }


    //刷新板块资金排行
    private void updatePlateFinance(PlateFinanceResult result) {
        // The banner gets the whole finance result; it is skipped while the list scrolls.
        initAdapterIfNeed();
        if (plateBannerViewHolder != null && !isScrolling) {
            ((QuotePlateBannerViewHolder) plateBannerViewHolder).setContentData(result);
        }
    }

    /**
     * Adapter over a fixed list of prebuilt holders: each position has its own view type, so
     * onCreateViewHolder returns the stored instance for that position and binding does nothing.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private List<RecyclerView.ViewHolder> mDataList;

        public MyAdapter(List<RecyclerView.ViewHolder> datas) {
            this.mDataList = datas;
            // Runs before the adapter is attached to any list, so no observer receives this
            // notification.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any view type outside the list falls back to an empty placeholder holder, so an
            // unexpected type yields a blank item instead of an exception.
            if (viewType >= 0 && viewType < mDataList.size()) {
                viewHolder = mDataList.get(viewType);
            }
            if (viewHolder == null) {
                viewHolder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
                };
            }
            return viewHolder;
        }

        /**
         * Empty because the update methods push content directly into each stored holder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position as view type gives every card its own recycle pool, so no holder is offered
            // for another position.
            return position;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateFragment");
        // Starts the visit timer and sends the visit event before the refresh loop restarts.
        lcsTimeUtils.startVisiting();
        EventSender.sendEvent(new AppVisitEvent().setElementContent("行情_板块tab访问"));
        super.onResume();
        // The loop checks getUserVisibleHint on each run, so resuming while hidden posts a single
        // run that does nothing and stops.
        startTimingRefresh(100);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.aquote.home.fragment.PlateFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        // The leave event carries the duration measured since startVisiting in onResume.
        EventSender.sendEvent(new AppLeaveEvent().setElementContent("行情_板块tab离开")
                .setDuration(lcsTimeUtils.getVisitStringTime()));
        super.onPause();
        // Cancels any pending timer run; the loop restarts only from onResume or
        // setUserVisibleHint.
        stopTimingRefresh();
    }

    private void startTimingRefresh(long delay) {
        // Removing before posting keeps at most one pending run, even when onResume and
        // setUserVisibleHint both start the loop.
        handler.removeCallbacks(timingRefreshRun);
        handler.postDelayed(timingRefreshRun, delay);
    }

    private void stopTimingRefresh() {
        handler.removeCallbacks(timingRefreshRun);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes within a pager arrive here: becoming visible restarts the loop after
        // 100 ms and becoming hidden cancels it, alongside the onResume and onPause pair.
        if (isVisibleToUser) {
            startTimingRefresh(100);
        } else {
            stopTimingRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing calls wrap the superclass call; no state of this class changes here.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.aquote.home.fragment.PlateFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.aquote.home.fragment.PlateFragment");
    }
}
