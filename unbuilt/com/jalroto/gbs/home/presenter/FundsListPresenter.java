/*
 * Presenter that loads fund-flow ranking lists for an IFundsView. Each get method shows loading
 * and builds a request. It runs the API call on the io scheduler and handles the result on the
 * Android main thread. There it hides loading and sends the view either data, an empty view or an
 * error message. Every subscription goes into one CompositeDisposable that onDestroy disposes, and
 * onDestroy also clears view. Callbacks that still arrive afterwards are skipped by their null
 * checks. The lifecycle and refresh hooks from RefreshPresenter do nothing here.
 */
package com.jalroto.gbs.home.presenter;

import android.util.Log;

import com.nortevio.base.presenter.RefreshPresenter;
import com.jalroto.gbs.home.FundsListFragment;
import com.jalroto.gbs.home.view.IFundsView;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.jalroto.javabean.plate.Finance;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.jalroto.provider.ApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FundsListPresenter implements RefreshPresenter{


    /**
     * Set in the constructor and cleared in onDestroy; the get methods call it directly before
     * subscribing, so they expect to run before onDestroy.
     */
    private IFundsView view;

    /**
     * Holds every in-flight request so onDestroy can cancel them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public FundsListPresenter(IFundsView view) {
        this.view = view;
    }


    @Override
    public void onCreated() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Disposing stops pending callbacks, and clearing view makes any callback already queued do
     * nothing.
     */
    public void onDestroy() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {

    }

    @Override
    public void loadNormal() {

    }

    @Override
    public void loadMore(long lastId) {

    }

    /**
     * Ranks a caller-supplied list of stocks within a group. For an empty result, view must be a
     * FundsListFragment, because it is cast to one to show the empty view.
     */
    public void getCustomStockFundsRank(long groupId, final int type, List<String> stocks){
        view.showLoading();
        Parameter.StockFinanceRankRequestBody body = new Parameter.StockFinanceRankRequestBody(groupId, type,stocks);
        Disposable disposable = ApiProvider.getCommonApi().queryCustomStockFinanceRank(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {

                        view.hideLoading();
                        if (result == null) {
                            view.showError("服务器返回错误...");
                        } else if (result.errorCode == 0) {
                            // A null or empty list shows the empty view rather than an error.
                            if(result.datas == null || result.datas.size() == 0){
                                ((FundsListFragment)view).showEmptyView();
                            }else{
                                // The count passed on is the list size, not a server total.
                                view.showDatas(result.datas, result.datas.size());
                            }
                        } else if(result.errorCode == -2){
                            // error code -2 is shown as an empty list
                            ((FundsListFragment)view).showEmptyView();
                        } else {
                            view.showError("服务器返回错误...");
                        }
                    }
                }, e -> {
                    // Network or parsing failures end here; the view gets an empty error message
                    // after loading is hidden.
                    Log.i("showDatas", "loadData: " + e.getMessage());
                    if (view != null) {
                        view.hideLoading();
                        view.showError("");
                    }
                });
        compositeDisposable.add(disposable);
    }


    /**
     * Paged ranking for a whole group; page and count go into the request body.
     */
    public void getStockFundsRank(long groupId, int type, int page, int count){
        view.showLoading();
        Parameter.StockFinanceRankRequestBody body = new Parameter.StockFinanceRankRequestBody(groupId, type, page, count);
        Disposable disposable = ApiProvider.getCommonApi().queryStockFinanceRank(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {

                        view.hideLoading();
                        // A null result and a nonzero errorCode both give the same error; an empty
                        // list is still passed to showDatas.
                        if (result != null && result.errorCode == 0) {
                            // Uses the server's dataSize as the count, so paging can use a total
                            // larger than this page.
                            view.showDatas(result.datas, result.dataSize);
                        } else {
                            view.showError("服务器返回错误...");
                        }
                    }
                }, e -> {
                    Log.i("showDatas", "loadData: " + e.getMessage());
                    if (view != null) {
                        view.hideLoading();
                        view.showError("");
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * plateType picks which sub-list of the response is shown: 1 industry, 2 concept, 3 region.
     */
    public void getPlateFinanceRank(final int plateType,  int sortType, int order, int page, int pageSize) {
        view.showLoading();
        Parameter parameter = PostParamBuilder.buildPlateFinanceParameter(plateType, sortType, order,page, pageSize);
        Disposable disposable = ApiProvider.getCommonApi().queryPlateFinanceRank(parameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {

                        view.hideLoading();
                        if (result != null && result.errorCode == 0) {

                            List<Finance> datas = null;
                            // Any other plateType, e.g. 4, leaves datas null and ends in
                            // showError.
                            if(plateType == 1){
                                datas = ((PlateFinanceResult)result.data).getIndustryPlate();
                            }else if(plateType == 2){
                                datas = ((PlateFinanceResult)result.data).getConceptPlate();
                            }else if(plateType == 3){
                                datas = ((PlateFinanceResult)result.data).getRegionPlate();
                            }
                            if(datas == null){
                                view.showError("服务器返回错误...");
                            }else{
                                view.showDatas(datas, result.dataSize);
                            }
                        } else {
                            view.showError("服务器返回错误...");
                        }
                    }
                }, e -> {
                    // String.valueOf turns a null message into the text "null" for the log call.
                    Log.e("FundsListFragment", String.valueOf(e.getMessage()));
                    if (view != null) {
                        view.hideLoading();
                        view.showError("");
                    }
                });
        compositeDisposable.add(disposable);
    }
}
