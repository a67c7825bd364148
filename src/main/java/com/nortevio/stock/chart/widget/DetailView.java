/*
 * Trade detail list in a FixedRecycleView with a load-more footer, whose load requests are
 * forwarded to an optional OnDetailViewListener. Callers replace the list with setDatas, add items
 * at the front with updateDatas and at the end with addDatas or addMoreDatas, and call
 * finishLoadMore once a load completes. These calls also toggle the list's dispatch flag, and
 * those that check size turn it on while fewer than ten items are held.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.widget.trade.TradeDetailAdapter;

import java.util.List;

import fc.recycleview.OnLoadMoreListener;
import rx.Subscription;

/**
 * 分时明细View
 */

public class DetailView extends FrameLayout {
    private FixedRecycleView recyclerView;
    private TradeDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Subscription subscription;

    /**
     * Optional; while it is null, load-more events are dropped. It is read when the event fires,
     * so it may be set after construction.
     */
    private OnDetailViewListener listener;

    public void setOnDetailViewListener(OnDetailViewListener listener) {
        this.listener = listener;
    }

    public DetailView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every constructor builds the layout and adapter.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_detail, this, true);
        recyclerView = (FixedRecycleView) findViewById(R.id.rc_detail);
        adapter = new TradeDetailAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setupLoadMore();
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe(subscription);
    }

    public void setDatas(List<TradeDetail> details, boolean showLoadMoreView) {
        setDatas(details, showLoadMoreView, false);
    }

    public void setDatas(List<TradeDetail> details, boolean showLoadMoreView, boolean scroll) {
        // Whether the user was at the bottom is measured before the new list replaces the old one.
        // Example: 20 items with item 19 visible counts as the bottom, so if 25 items arrive the
        // list smooth-scrolls to position 24, but only when scroll is true and no footer is shown.
        boolean isBottom = scroll && isAtBottom();
        adapter.setDetails(details);
        if (showLoadMoreView) {
            recyclerView.showLoadMore();
            recyclerView.setEnableDispatch(false);
        } else {
            recyclerView.hideLoadMore();
            recyclerView.setEnableDispatch(true);
            if (isBottom) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Returns 0 when the list is empty or the first detail is null, so callers cannot tell that
     * case from a real id of 0.
     */
    public long getFirstId() {
        if (adapter.getItemCount() > 0) {
            TradeDetail firstDetail = adapter.getDetail(0);
            if (firstDetail != null) {
                return firstDetail.id;
            }
        }
        return 0L;
    }

    /**
     * Follows the same rule as getFirstId, for the last item.
     */
    public long getLastId() {
        if (adapter.getItemCount() > 0) {
            TradeDetail lastDetail = adapter.getDetail(adapter.getItemCount() - 1);
            if (lastDetail != null) {
                return lastDetail.id;
            }
        }
        return 0L;
    }

    public long getItemCount(){
        return adapter.getItemCount();
    }

    public void updateDatas(List<TradeDetail> details) {
        updateDatas(details, true, true);
    }

    public void updateDatas(List<TradeDetail> details, boolean showLoadMoreView, boolean isData) {
        adapter.prependDetails(details, isData);
        if (showLoadMoreView) {
            recyclerView.showLoadMore();
        } else {
            recyclerView.hideLoadMore();
        }
        // Only a list already showing position 0 follows the new items to the top, and there
        // dispatch is turned off. A list under 10 items turns it back on below. Example: 4 items
        // at the top scroll to 0, dispatch is disabled, then re-enabled because 4 < 10.
        if (isAtTop()) {
            recyclerView.smoothScrollToPosition(0);
            recyclerView.setEnableDispatch(false);
        }
        if (adapter.getItemCount() < 10) {
            recyclerView.setEnableDispatch(true);
        }
    }


    private boolean isAtTop() {
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    /**
     * On an empty adapter both sides are -1, so an empty list counts as at the bottom.
     */
    private boolean isAtBottom() {
        return layoutManager.findLastVisibleItemPosition() >= (adapter.getItemCount() - 1);
    }


    public void addMoreDatas(List<TradeDetail> details) {
        addDatas(details, true);
    }

    public void addDatas(List<TradeDetail> details, boolean closeFinish) {
        adapter.appendDetails(details, closeFinish);
        // A null or empty batch means nothing more arrived, so the footer is removed and dispatch
        // is turned on; otherwise the footer stays for the next load.
        if (details == null || details.isEmpty()) {
            recyclerView.hideLoadMore();
            recyclerView.setEnableDispatch(true);
        } else {
            recyclerView.showLoadMore();
        }
    }

    public void finishLoadMore() {
        recyclerView.completeLoadMore();
        if (adapter.getItemCount() < 10) {
            recyclerView.setEnableDispatch(true);
        }
    }

    public String getMinValue() {
        // Null when nothing is loaded; otherwise the score of the first item, while getMaxValue
        // uses the last.
        return adapter == null || adapter.getItemCount() == 0 ? null : adapter.getDetail(0).score;
    }

    public String getMaxValue() {
        return adapter == null || adapter.getItemCount() == 0 ? null : adapter.getDetail(adapter.getItemCount() - 1).score;
    }


    public interface OnDetailViewListener {
        void onLoadMore();
    }
}
