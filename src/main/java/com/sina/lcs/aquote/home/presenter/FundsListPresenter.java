/*
 * Each query method first calls view.showLoading, builds a Retrofit call, and subscribes on the io
 * scheduler. Results are handled on the main thread. Rows and error text go to the IFundsView,
 * while empty results go to the fragment's empty view. Every subscription is kept in one
 * CompositeDisposable, and failures are routed to onError. The query methods dereference view
 * before subscribing, so they must not be called after onDestroy.
 */
package com.sina.lcs.aquote.home.presenter;

import android.util.Log;

import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.plate.Finance;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.fragment.FundsListFragment;
import com.sina.lcs.aquote.home.view.IFundsView;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.util.MyStockHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the money-flow rankings of FundsListFragment from the quote server: the user's own
 * stocks, one window of the Shanghai/Shenzhen stocks, or the plates of one kind. Each query shows
 * loading, runs off the main thread and answers on it; onDestroy cancels what is pending.
 */
public class FundsListPresenter {

    private IFundsView view;
    private FundsListFragment fragment;
    /**
     * Collects every query's subscription so that onDestroy can cancel them all at once. After
     * dispose, any disposable added to it is disposed right away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public FundsListPresenter(IFundsView view, FundsListFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    public void onDestroy() {
        // Disposes before clearing the references. A callback already queued on the main thread
        // still runs, but it sees view == null and returns.
        compositeDisposable.dispose();
        view = null;
        fragment = null;
    }

    /**
     * Builds the API proxy on every call, always against the same stockhq_aliyun_caixun99 domain.
     */
    private CommonApi api() {
        return RetrofitUtil.getApiServer(CommonApi.class, Domain.stockhq_aliyun_caixun99);
    }

    /**
     * Ranks the stocks of the user's default group; the whole list comes back in one answer. An
     * empty group or an answer with no rows (error code -2 included) shows the empty view.
     */
    public void getCustomStockFundsRank(long allAEi, int rankType) {
        view.showLoading();
        Disposable disposable = MyStockHelper.INSTANCE.getStockList()
                .flatMap(group -> {
                    List<String> symbols = new ArrayList<>();
                    // A group with a null list is treated like an empty group.
                    if (group.list != null) {
                        for (MStocksModel stock : group.list) {
                            symbols.add(stock.symbol);
                        }
                    }
                    // With no symbols the request is skipped. A synthetic Result with errorCode -2
                    // is emitted instead, so the subscriber shows the empty view rather than an
                    // error.
                    if (symbols.isEmpty()) {
                        Result<Finance> empty = new Result<>();
                        empty.errorCode = -2;
                        return Observable.just(empty);
                    }
                    return api().queryCustomStockFinanceRank(
                            new Parameter.StockFinanceRankRequestBody(allAEi, rankType, symbols));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view is null once onDestroy has run, so the answer is dropped.
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    if (result == null) {
                        view.showError("服务器返回错误...");
                    } else if (result.errorCode == 0) {
                        // Even a successful answer with no rows shows the empty view. The count
                        // passed to the view is the list size, because the whole list arrives in
                        // one answer.
                        if (result.datas == null || result.datas.size() == 0) {
                            fragment.showEmptyView();
                        } else {
                            view.showDatas(result.datas, result.datas.size());
                        }
                    } else if (result.errorCode == -2) {
                        fragment.showEmptyView();
                    } else {
                        view.showError("服务器返回错误...");
                    }
                }, this::onError);
        compositeDisposable.add(disposable);
    }

    /**
     * One window (start, count) of the Shanghai/Shenzhen ranking; the view gets the server's total.
     */
    public void getStockFundsRank(long allAEi, int rankType, int start, int count) {
        view.showLoading();
        Disposable disposable = api().queryStockFinanceRank(
                        new Parameter.StockFinanceRankRequestBody(allAEi, rankType, start, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    if (result != null && result.errorCode == 0) {
                        // Passes the server's dataSize rather than the length of this window. For
                        // example, start 0 with count 20 may return 20 rows while dataSize is
                        // larger.
                        view.showDatas(result.datas, result.dataSize);
                    } else {
                        view.showError("服务器返回错误...");
                    }
                }, this::onError);
        compositeDisposable.add(disposable);
    }

    /**
     * One window of the plates' ranking; plateType 1 industry, 2 concept, 3 region picks the list
     * out of the answer.
     */
    public void getPlateFinanceRank(int plateType, int rankType, int rankKind, int start, int count) {
        view.showLoading();
        Disposable disposable = api().queryPlateFinanceRank(
                        PostParamBuilder.buildPlateFinanceParameter(plateType, rankType, rankKind, start, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view is null once onDestroy has run, so the answer is dropped.
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    List<Finance> datas = null;
                    if (result != null && result.errorCode == 0 && result.data != null) {
                        PlateFinanceResult plates = result.data;
                        // For example, plateType 2 reads getConceptPlate. Any value other than 1,
                        // 2 or 3 leaves datas null.
                        if (plateType == 1) {
                            datas = plates.getIndustryPlate();
                        } else if (plateType == 2) {
                            datas = plates.getConceptPlate();
                        } else if (plateType == 3) {
                            datas = plates.getRegionPlate();
                        }
                    }
                    // A null datas covers several cases: a null or failed answer, missing data, an
                    // unknown plateType, or a null list for that type. All of them show the same
                    // error text.
                    if (datas == null) {
                        view.showError("服务器返回错误...");
                    } else {
                        // result is non-null here, because datas is only assigned inside the
                        // result != null branch.
                        view.showDatas(datas, result.dataSize);
                    }
                }, this::onError);
        compositeDisposable.add(disposable);
    }

    private void onError(Throwable e) {
        // String.valueOf keeps Log.e from receiving a null message; a null message is logged as
        // "null".
        Log.e("FundsListPresenter", String.valueOf(e.getMessage()));
        if (view != null) {
            view.hideLoading();
            // Network and stream errors show the error state with an empty message, unlike the
            // server-error text used above.
            view.showError("");
        }
    }
}
