/*
 * Loads the day-K signal data for a stock on an io thread, hands it to the listener on the main
 * thread and keeps the latest copy for getModel. Every request is tied to lifecycleOwner through
 * AutoDispose. reportClose sends a close report and ignores the reply.
 */
package com.sina.lcs.stock_chart;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DayKSignalPresenter {
    public interface DayKSignalPresenterListener {
        void onRspData(DayKSignalModel data);
    }

    private LifecycleOwner lifecycleOwner;
    private DayKSignalPresenterListener listener;


    /**
     * Latest data received; null before the first response.
     */
    private DayKSignalModel model;

    public DayKSignalPresenter(LifecycleOwner lifecycleOwner, DayKSignalPresenterListener listener) {
        this.listener = listener;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void loadData(String symbol) {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).reqStockInfoSignal(symbol)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FdResult<DayKSignalModel>>autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new Observer<FdResult<DayKSignalModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FdResult <DayKSignalModel> dayKSignalModels) {
                        Log.i("DayKSignalModel",String.valueOf(dayKSignalModels.data));
                        // The payload, which may be null, goes to the listener first and is then
                        // stored as the latest model.
                        if (listener != null && dayKSignalModels != null) {
                            listener.onRspData(dayKSignalModels.data);
                        }

                        if (dayKSignalModels != null)
                            model = dayKSignalModels.data;
                    }

                    // Errors are ignored, so the previous model stays in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 绘制指导关闭时上报接口
     */
    public void reportClose(String symbol){
        // Reply and error are both ignored; the call is dropped with lifecycleOwner.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).requestCloseGuidance(symbol)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FdResult>autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe((result)->{},(error)->{});
    }

    /**
     * Returns null until loadData has delivered a response.
     */
    public DayKSignalModel getModel() {
        return model;
    }
}
