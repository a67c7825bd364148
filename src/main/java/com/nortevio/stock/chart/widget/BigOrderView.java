/*
 * Panel listing large trades for one market code and base price, whose loading follows its
 * visibility. Becoming VISIBLE cancels any running request and fetches bills on the io scheduler,
 * delivering the result on the main thread. Any other visibility, or detaching from the window,
 * cancels the request. A successful, non-empty response becomes a BigOrder with buy, sell and
 * neutral volumes and goes to the adapter; an empty list or a request error shows an error view
 * inflated lazily from a ViewStub.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.nortevio.retrofit2.RetrofitSubscriber;
import com.nortevio.retrofit2.exception.RetrofitException;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.BillResult;
import com.nortevio.stock.chart.model.SinaResult;
import com.nortevio.stock.chart.service.BillService;
import com.nortevio.stock.chart.widget.trade.BigOrderAdapter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BigOrderView extends FrameLayout {
    /**
     * Sent with marketCode to getBills; changing either one through its setter affects only the
     * next load.
     */
    private float basePrice = 26.48f;
    private String marketCode = "sz000651";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BigOrderAdapter adapter;
    /**
     * Holds the single in-flight request so it can be cancelled.
     */
    private Subscription subscription;
    private View errorView;
    private ViewStub errorStub;

    public BigOrderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls initViews, so each instance has its list, adapter and error stub.
     */
    public BigOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setMarketCode(String code) {
        this.marketCode = code;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_big_order, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rc_big_order);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BigOrderAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            loadBigOrder();
        } else {
            unsubscribe(subscription);
        }
    }

    private void loadBigOrder() {
        // Cancelling first means a response from an earlier request cannot overwrite the list
        // after a newer request starts.
        unsubscribe(subscription);
        subscription = BillService.getBills(marketCode, basePrice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitSubscriber<SinaResult<BillResult>>() {
                    @Override
                    public void onNext(SinaResult<BillResult> result) {
                        // An unsuccessful result changes nothing, so the previous list and error
                        // state stay on screen.
                        if (result.isSuccess()) {
                            if (result.result.data.list == null || result.result.data.list.isEmpty()) {
                                showError();
                                return;
                            }
                            BigOrder order = new BigOrder();
                            BigOrder.BuySellData buySellData = new BigOrder.BuySellData();
                            buySellData.buyValue = result.result.data.buyVolume;
                            buySellData.sellValue = result.result.data.sellVolume;
                            buySellData.neutralValue = result.result.data.neutralVolume;
                            order.buySellData = buySellData;
                            // The raw cast requires the returned list to be an ArrayList instance.
                            order.items = (ArrayList) result.result.data.list;
                            adapter.setBigOrder(order);
                            hideError();
                            adapter.notifyDataSetChanged();
                            hideError();
                        }
                    }

                    @Override
                    protected void onError(RetrofitException e) {
                        // The base error handling runs before the error view is shown.
                        super.onError(e);
                        showError();
                    }
                });
    }

    private void hideError() {
        ensureErrorView();
        errorView.setVisibility(GONE);
    }

    private void showError() {
        ensureErrorView();
        errorView.setVisibility(VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and reused by both
     * showError and hideError.
     */
    private void ensureErrorView() {
        if (errorView == null) {
            errorView = errorStub.inflate();
        }
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Cancelling on detach stops a late response from updating a view that is no longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe(subscription);
    }

    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }
}
