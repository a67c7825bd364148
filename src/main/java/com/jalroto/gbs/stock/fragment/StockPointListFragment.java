/*
 * Loads a paged list of viewpoints into a RecyclerView with a footer, plus pull-to-refresh and an
 * error view. parseArgment uses views created in stepAllViews, so it needs that hook to have run
 * first. Every load goes through loadNoticeData, which cancels any request in flight. The answer
 * goes to onPointsLoaded or onPointsLoadError, carrying the refresh flag its consumer kept. page
 * and hasMore hold the paging state between loads, and the footer's loading flag stops scrolling
 * and footer taps from starting a second next-page load.
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.jalroto.gbs.R;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.jalroto.javabean.entity.ProductPoint;
import com.jalroto.provider.ApiProvider;
import com.nortevio.base.base.AbsFrag;
import com.pelrezo.framework.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.view.ProgressLayout;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Planners' viewpoints on one stock (argument "STOCK_SYMBOL"), or on the user's own stocks
 * ("-1", also when no symbol is given, as on the stock news page), 15 a page. Pulling down loads
 * the first page again; coming to the end of the list loads the next one.
 */
public class StockPointListFragment extends AbsFrag {

    /**
     * Sent as "Ei" when the list covers the user's own stocks rather than one symbol.
     */
    private static final String MY_STOCKS = "-1";
    /**
     * Used both as the page size requested and as the threshold for hasMore.
     */
    private static final int PAGE_SIZE = 15;

    private String symbol;
    private ProgressLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Item binder for the list; refreshData replaces its items and addData appends.
     */
    private StockPointRmediary pointRmediary;
    private FooterUtil footerUtil;
    /** The next page to ask for, from 1. */
    private int page = 1;
    /** The last page was full, so there may be another. */
    private boolean hasMore;
    private Disposable disposable;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_stock_point_list;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        progressLayout = view.findViewById(R.id.progress_stock_point);
        refreshLayout = view.findViewById(R.id.refresh_stock_point);
        RecyclerView recyclerView = view.findViewById(R.id.rv_stock_point);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        pointRmediary = new StockPointRmediary(getContext());
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, pointRmediary);
        pointRmediary.setAdapter(adapter);
        footerUtil = new FooterUtil(getContext());
        // Footer taps and reaching the bottom both go through loadNextPage, which guards against
        // duplicate loads.
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
        adapter.addFooter(footerUtil.getFooterView());
        recyclerView.setAdapter(adapter);
        // The refresh layout's own load-more is turned off; paging runs only through the footer
        // and the scroll listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadNoticeData(true);
            }
        });
        // Retrying from the error view always reloads page 1.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNoticeData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                loadNextPage();
            }
        });
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        symbol = bundle.getString("STOCK_SYMBOL");
        if (TextUtils.isEmpty(symbol)) {
            symbol = MY_STOCKS;
        }
        // The progress view is shown only for this first load; a pull-to-refresh keeps the list
        // visible while it loads.
        progressLayout.showProgress();
        loadNoticeData(true);
    }

    private void loadNextPage() {
        // Skips if the last page was short or a next-page load is already running; a refresh never
        // sets the loading flag, so it is not blocked here.
        if (hasMore && !footerUtil.isLoading()) {
            footerUtil.setLoading(true);
            loadNoticeData(false);
        }
    }

    private void loadNoticeData(boolean refresh) {
        // A refresh always asks for page 1; page itself changes only when an answer arrives.
        int requestPage = refresh ? 1 : page;
        // A refresh started during a next-page load cancels that load, so its consumer never runs;
        // the refresh's answer then clears the footer's loading flag.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiProvider.getNewsApi()
                .getProductPoints(LpHttpUtil.getLcsHost() + "searchViewByEi?" + LpHttpUtil.getLcsParams(mContext)
                        + "&Ei=" + symbol + "&page=" + requestPage + "&num=" + PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PointsResultConsumer.create(this, refresh), PointsErrorConsumer.create(this, refresh));
    }

    static void onPointsLoaded(StockPointListFragment fragment, boolean refresh, ProductPoint point) {
        // A non-zero code is handled like a network error.
        if (point.getCode() != 0) {
            fragment.showFailure(refresh);
            return;
        }
        // The pull-down spinner and the footer loading flag are reset on every success, whatever
        // kind of load it was.
        fragment.refreshLayout.finishRefresh();
        fragment.footerUtil.setLoading(false);
        List<ProductPoint.DataBeanX.DataBean> points = point.getData() == null ? null : point.getData().getData();
        // An empty answer on a refresh clears the list and shows the empty view; on a next page
        // the footer shows that everything is loaded.
        if (points == null || points.isEmpty()) {
            fragment.hasMore = false;
            if (refresh) {
                fragment.pointRmediary.refreshData(null);
                fragment.progressLayout.showEmpty();
                fragment.progressLayout.setEmptyText(fragment.getString(R.string.gbs_point_empty));
            } else {
                fragment.footerUtil.setFooterState(FooterUtil.STATE_TEXT, fragment.getString(R.string.gbs_point_all));
            }
            return;
        }
        // page becomes the next page to request: a refresh that got page 1 sets 2, and next page n
        // sets n+1. For example, after a refresh and two next pages, page is 4.
        fragment.page = refresh ? 2 : fragment.page + 1;
        fragment.progressLayout.showContent();
        if (refresh) {
            fragment.pointRmediary.refreshData(points);
        } else {
            fragment.pointRmediary.addData(points);
        }
        // A page of exactly 15 counts as possibly having more, so one more request may come back
        // empty and end in the "all loaded" footer.
        fragment.hasMore = points.size() >= PAGE_SIZE;
        if (fragment.hasMore) {
            fragment.footerUtil.showLoadMoreText();
        } else {
            fragment.footerUtil.setFooterState(FooterUtil.STATE_TEXT, fragment.getString(R.string.gbs_point_all));
        }
    }

    static void onPointsLoadError(StockPointListFragment fragment, boolean refresh, Throwable throwable) {
        fragment.showFailure(refresh);
    }

    /** A first page that fails shows the error view (tap to retry) over an empty list; a later one keeps the list. */
    private void showFailure(boolean refresh) {
        refreshLayout.finishRefresh();
        footerUtil.setLoading(false);
        // The error view appears only when a refresh fails over an empty list; a failed refresh
        // over existing items keeps them and shows the toast, as a failed next page does.
        if (refresh && pointRmediary.getItemCount() == 0) {
            progressLayout.showError();
        } else {
            footerUtil.showLoadMoreText();
            ToastUtil.showToast(getContext(), getString(R.string.gbs_point_more_failed));
        }
    }

    @Override
    public void onDestroyView() {
        // Keeps a late answer from touching views after they are gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Holds the refresh flag of the load that created it, so the handler knows whether to replace
     * the list or append to it.
     */
    static final class PointsResultConsumer implements Consumer {
        private final boolean refresh;
        private final StockPointListFragment fragment;

        private PointsResultConsumer(StockPointListFragment stockPointListFragment, boolean refresh) {
            this.fragment = stockPointListFragment;
            this.refresh = refresh;
        }

        public static Consumer create(StockPointListFragment stockPointListFragment, boolean refresh) {
            return new PointsResultConsumer(stockPointListFragment, refresh);
        }

        @Override
        public void accept(Object point) throws Exception {
            StockPointListFragment.onPointsLoaded(this.fragment, refresh, (ProductPoint) point);
        }
    }

    /**
     * Holds the same flag for failures, so showFailure can choose between the error view and a
     * toast.
     */
    static final class PointsErrorConsumer implements Consumer {
        private final boolean refresh;
        private final StockPointListFragment fragment;

        private PointsErrorConsumer(StockPointListFragment stockPointListFragment, boolean refresh) {
            this.fragment = stockPointListFragment;
            this.refresh = refresh;
        }

        public static Consumer create(StockPointListFragment stockPointListFragment, boolean refresh) {
            return new PointsErrorConsumer(stockPointListFragment, refresh);
        }

        @Override
        public void accept(Object error) throws Exception {
            StockPointListFragment.onPointsLoadError(this.fragment, refresh, (Throwable) error);
        }
    }
}
