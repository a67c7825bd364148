/*
 * Loads trade detail data for a DataLoadView and reports each load as loading, then as data, empty
 * or error. onCreated starts a normal load; loadData picks the request by message type, runs it on
 * an I/O thread and delivers the result on the Android main thread. onDestroy disposes the pending
 * request and clears the view, and both result callbacks check for a null view, so a response that
 * arrives after destroy is dropped.
 */
package com.nortevio.chart.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.presenter.RefreshPresenter;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.chart.service.ChartApiFactory;
import com.jalroto.javabean.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChartPresenter implements RefreshPresenter {
    private DataLoadView view;
    private MessageType type;
    private Parameter.TradeDetailDataRequestBody requestBody;
    private Disposable subscription;

    public ChartPresenter(DataLoadView view, MessageType type, Parameter.TradeDetailDataRequestBody requestBody) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
    }

    @Override
    public void onCreated() {
        loadNormal();
    }

    public void onResume() {

    }
    public void onPause() {

    }

    public void onDestroy() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {

    }

    @Override
    public void loadMore(long date) {

    }

    @Override
    public void loadNormal() {
        this.loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    public void loadData(long date, final LoadType loadType) {
        // Nothing is shown, not even loading, once the presenter is destroyed or when it was built
        // without a request body.
        if (view == null || requestBody == null) return;
        view.showLoading(loadType);
        switch (type) {
            case AVG_EXT_INDEX_TRADE_DETAIL:
                subscription = ChartApiFactory.getChartDataApi().getTradeDetail(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(listResult -> {
                            // A failed result is turned into an exception here, so it reaches the
                            // error callback below instead of the data callback.
                            if (!listResult.isSuccess()) {
                                throw new RuntimeException(listResult.errorMsg);
                            }
                            return listResult.datas;
                        })
                        .subscribe(result -> {
                            if (view == null) return;
                            // A successful result with null data counts as an error; an empty list
                            // counts as empty.
                            if (result == null) {
                                view.showError(loadType);
                            } else if (result.isEmpty()) {
                                view.showEmpty(loadType);
                            } else {
                                view.showDatas(result, loadType);
                            }
                        }, throwable -> {
                            if (view == null) return;
                            view.showError(loadType);
                        });
                break;
            // Any other message type fails right after showLoading has already been called.
            default:
                throw new IllegalArgumentException("Unsupported fragment type");
        }
    }
}
