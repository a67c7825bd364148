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

    private static final String MY_STOCKS = "-1";
    private static final int PAGE_SIZE = 15;

    private String symbol;
    private ProgressLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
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
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
        adapter.addFooter(footerUtil.getFooterView());
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadNoticeData(true);
            }
        });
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
        progressLayout.showProgress();
        loadNoticeData(true);
    }

    private void loadNextPage() {
        if (hasMore && !footerUtil.isLoading()) {
            footerUtil.setLoading(true);
            loadNoticeData(false);
        }
    }

    private void loadNoticeData(boolean refresh) {
        int requestPage = refresh ? 1 : page;
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiProvider.getNewsApi()
                .getProductPoints(LpHttpUtil.getLcsHost() + "searchViewByEi?" + LpHttpUtil.getLcsParams(mContext)
                        + "&Ei=" + symbol + "&page=" + requestPage + "&num=" + PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StockPointListFragment$$Lambda$1.lambdaFactory$(this, refresh), StockPointListFragment$$Lambda$2.lambdaFactory$(this, refresh));
    }

    static void _lambda$loadNoticeData$0(StockPointListFragment fragment, boolean refresh, ProductPoint point) {
        if (point.getCode() != 0) {
            fragment.showFailure(refresh);
            return;
        }
        fragment.refreshLayout.finishRefresh();
        fragment.footerUtil.setLoading(false);
        List<ProductPoint.DataBeanX.DataBean> points = point.getData() == null ? null : point.getData().getData();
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
        fragment.page = refresh ? 2 : fragment.page + 1;
        fragment.progressLayout.showContent();
        if (refresh) {
            fragment.pointRmediary.refreshData(points);
        } else {
            fragment.pointRmediary.addData(points);
        }
        fragment.hasMore = points.size() >= PAGE_SIZE;
        if (fragment.hasMore) {
            fragment.footerUtil.showLoadMoreText();
        } else {
            fragment.footerUtil.setFooterState(FooterUtil.STATE_TEXT, fragment.getString(R.string.gbs_point_all));
        }
    }

    static void _lambda$loadNoticeData$1(StockPointListFragment fragment, boolean refresh, Throwable throwable) {
        fragment.showFailure(refresh);
    }

    /** A first page that fails shows the error view (tap to retry) over an empty list; a later one keeps the list. */
    private void showFailure(boolean refresh) {
        refreshLayout.finishRefresh();
        footerUtil.setLoading(false);
        if (refresh && pointRmediary.getItemCount() == 0) {
            progressLayout.showError();
        } else {
            footerUtil.showLoadMoreText();
            ToastUtil.showToast(getContext(), getString(R.string.gbs_point_more_failed));
        }
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    static final class StockPointListFragment$$Lambda$1 implements Consumer {
        private final boolean arg$2;
        private final StockPointListFragment arg$1;

        private StockPointListFragment$$Lambda$1(StockPointListFragment stockPointListFragment, boolean refresh) {
            this.arg$1 = stockPointListFragment;
            this.arg$2 = refresh;
        }

        public static Consumer lambdaFactory$(StockPointListFragment stockPointListFragment, boolean refresh) {
            return new StockPointListFragment$$Lambda$1(stockPointListFragment, refresh);
        }

        @Override
        public void accept(Object obj) throws Exception {
            StockPointListFragment._lambda$loadNoticeData$0(this.arg$1, arg$2, (ProductPoint) obj);
        }
    }

    static final class StockPointListFragment$$Lambda$2 implements Consumer {
        private final boolean arg$2;
        private final StockPointListFragment arg$1;

        private StockPointListFragment$$Lambda$2(StockPointListFragment stockPointListFragment, boolean refresh) {
            this.arg$1 = stockPointListFragment;
            this.arg$2 = refresh;
        }

        public static Consumer lambdaFactory$(StockPointListFragment stockPointListFragment, boolean refresh) {
            return new StockPointListFragment$$Lambda$2(stockPointListFragment, refresh);
        }

        @Override
        public void accept(Object obj) throws Exception {
            StockPointListFragment._lambda$loadNoticeData$1(this.arg$1, arg$2, (Throwable) obj);
        }
    }
}
