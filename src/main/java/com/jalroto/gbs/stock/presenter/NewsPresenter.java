/*
 * Loads one kind of stock content per instance, chosen by the MessageType given at construction:
 * points, news, announcements, funds, F10 profile, F10 holder data or dividend distributions. It
 * then reports the outcome to a DataLoadView as loading, error, empty, a list or a single object.
 * The entry points onCreated, loadNormal, loadPullToRefresh and loadMore all go through loadData,
 * and the last two first change the shared requestBody page counter. Every request is made on the
 * RxJava io scheduler and handled on the Android main thread. onDestroy disposes the stored
 * Disposable and clears the view, which is why every callback checks the view for null first.
 */
package com.jalroto.gbs.stock.presenter;

import android.content.Context;
import android.util.Log;

import com.nortevio.base.presenter.RefreshPresenter;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.view.DataLoadView;
import com.jalroto.gbs.utils.LpHttpUtil;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.ProductF10;
import com.jalroto.javabean.entity.ProductF10StockerStock;
import com.jalroto.javabean.entity.ProductPoint;
import com.jalroto.javabean.quote.StockNewBean;
import com.jalroto.provider.ApiProvider;
import com.jalroto.util.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 获取股票新闻，F10数据
 */
public class NewsPresenter implements RefreshPresenter {
    /**
     * Holds the Disposable of the most recent request only, because each branch of loadData
     * assigns it again. onDestroy disposes whatever is stored here.
     */
    private Disposable subscription;
    /**
     * Becomes null in onDestroy, and every success and error callback below tests it before use.
     */
    private DataLoadView view;
    /**
     * Fixed at construction and read by the switch in loadData to pick the endpoint and how the
     * response is shaped.
     */
    private MessageType type;
    /**
     * Shared, mutable request state. PageIndex is zero-based here, is changed by loadPullToRefresh
     * and loadMore, and is sent as the request body for the annotation, fund, F10 and dividend
     * endpoints.
     */
    private Parameter.NewsRequestBody requestBody;
    /**
     * May be null when the three-argument constructor is used. In that case the TYPE_POINT branch
     * starts no request.
     */
    private Context mContext;

    /**
     * Delegates with a null context, so a presenter built this way cannot make TYPE_POINT
     * requests, since they need the context for their URL parameters.
     */
    public NewsPresenter(DataLoadView view, MessageType type, Parameter.NewsRequestBody requestBody) {
        this(view, type, requestBody, null);
    }


    /**
     * Only stores the arguments. No request starts until onCreated or one of the load methods is
     * called.
     */
    public NewsPresenter(DataLoadView view, MessageType type, Parameter.NewsRequestBody requestBody, Context context) {
        this.view = view;
        this.type = type;
        this.requestBody = requestBody;
        this.mContext = context;
    }



    /**
     * loadKey is not read in this body. loadType is passed unchanged to every view callback so the
     * view can tell normal, refresh and load-more results apart.
     */
    public void loadData(final long loadKey, final LoadType loadType) {
        // Returns without any view callback, so the view keeps whatever state it had.
        if (view == null || requestBody == null) {
            return;
        }
        // Only a normal load asks the view to show its loading state. Refresh and load-more calls
        // skip it.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(loadType);
        }

        // Switching on an enum that is null throws NullPointerException, so a presenter built with
        // a null type fails here.
        switch (type) {
            case TYPE_POINT:
                // With no context nothing is requested, and after a normal load the view is left
                // in the loading state set just above.
                if (mContext != null)
                    subscription = ApiProvider.getNewsApi()
                            .getProductPoints(LpHttpUtil.getLcsHost() + "searchViewByEi?" + LpHttpUtil.getLcsParams(mContext)+"&Ei=" + requestBody.InstCode +"&page="+ (requestBody.PageIndex + 1) + "&num=15")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ProductPoint>() {
                                // A nonzero code means error. Otherwise a missing or empty nested
                                // list means empty. For example, code 0 with an empty data list
                                // ends in showEmpty rather than showError.
                                @Override
                                public void accept(ProductPoint point) throws Exception {
                                    if (view != null) {
                                        if (point.getCode() != 0)
                                            view.showError(loadType);
                                        else if (point.getData() == null || point.getData().getData() == null || point.getData().getData().isEmpty())
                                            view.showEmpty(loadType);
                                        else {
                                            view.showDatas(point.getData().getData(), loadType);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Only this branch logs the failure message before reporting
                                    // the error.
                                    Log.i("showDatas", "loadData: "+throwable.getMessage());
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                }
                            });
                break;

            case TYPE_NEWS:
                // When this check fails no request is made and the view gets no callback, so a
                // normal load stays in its loading state.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    // The page in the URL is PageIndex plus one, so the first page, index 0, is
                    // sent as PageIndex=1. Num is passed through unchanged from the request body.
                    subscription = ApiProvider.getLicaishiApi()
                            .requestStockNews(LpHttpUtil.getLcsHost() + "stockNew?" + LpHttpUtil.getLcsParams(mContext)
                                    + "&PageIndex=" + (requestBody.PageIndex + 1) + "&symbol=" + requestBody.InstCode + "&Num=" + requestBody.Num)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<StockNewBean>() {
                                @Override
                                public void accept(StockNewBean bean) throws Exception {
                                    // Same three-way outcome as the points branch: nonzero code is
                                    // an error, a missing or empty datas list is empty, and
                                    // anything else goes to showDatas.
                                    if (view != null) {
                                        if (bean.getCode() != 0)
                                            view.showError(loadType);
                                        else if (bean.getData() == null || bean.getData().getDatas() == null || bean.getData().getDatas().isEmpty())
                                            view.showEmpty(loadType);
                                        else {
                                            view.showDatas(bean.getData().getDatas(), loadType);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                }
                            });

                }

                break;

            // Unlike the points and news branches, the whole request body is posted as is, and the
            // Result wrapper is unwrapped in map.
            case TYPE_ANNOUNCEMENT:
                subscription = ApiProvider.getNewsApi()
                        .getProductAnnouncements(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Result, List>() {
                            @Override
                            public List apply(Result result) throws Exception {
                                // An exception thrown inside map ends the stream through the error
                                // consumer below, so a failed Result reaches showError rather than
                                // the success consumer.
                                if (!result.isSuccess()) {
                                    throw new RuntimeException(result.errorMsg);
                                }
                                // datas may still be null on a successful Result, and that case is
                                // reported as an error at the null check below.
                                return result.datas;
                            }
                        })
                        .subscribe(new Consumer<List>() {
                            @Override
                            public void accept(List products) throws Exception {
                                if (view != null) {
                                    // A null list counts as an error and an empty list counts as
                                    // empty. Both are distinct from a request failure, which
                                    // reaches the throwable consumer.
                                    if (products == null) {
                                        view.showError(loadType);
                                    } else if (products.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(products, loadType);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }
                        });
                break;

            // Same pipeline as the announcement branch, applied to the funds endpoint.
            case TYPE_FUNDS:
                subscription = ApiProvider.getNewsApi()
                        .getProductFunds(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Result, List>() {
                            @Override
                            public List apply(Result result) throws Exception {
                                // An unsuccessful Result is turned into an exception so the error
                                // consumer handles it.
                                if (!result.isSuccess()) {
                                    throw new RuntimeException(result.errorMsg);
                                }

                                return result.datas;
                            }
                        })
                        .subscribe(new Consumer<List>() {
                            @Override
                            public void accept(List products) throws Exception {
                                if (view != null) {
                                    if (products == null) {
                                        view.showError(loadType);
                                    } else if (products.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(products, loadType);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }
                        });
                break;

            // Yields a single object, so the view gets showData instead of showDatas, and there is
            // no empty state.
            case TYPE_F10:
                subscription = ApiProvider.getNewsApi()
                        .getProductF10(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Result<ProductF10>, ProductF10>() {
                            @Override
                            public ProductF10 apply(Result<ProductF10> result) throws Exception {
                                // Failures raised here end in the throwable consumer and then
                                // showError.
                                if (!result.isSuccess()) {
                                    throw new RuntimeException(result.errorMsg);
                                }

                                return result.data;
                            }
                        })
                        .subscribe(new Consumer<ProductF10>() {
                            @Override
                            public void accept(ProductF10 f10) throws Exception {
                                if (view != null) {
                                    // A successful Result with no data object is reported as an
                                    // error, because single-object results have no empty case.
                                    if (f10 == null) {
                                        view.showError(loadType);
                                    } else {
                                        view.showData(f10, loadType);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }
                        });
                break;

            // Same single-object pipeline as F10, using the holder-data endpoint and result type.
            case TYPE_F10_STOCKER_STOCK:
                subscription = ApiProvider.getNewsApi()
                        .getProductF10StockerStocks(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Result<ProductF10StockerStock>, ProductF10StockerStock>() {
                            @Override
                            public ProductF10StockerStock apply(Result<ProductF10StockerStock> result) throws Exception {
                                if (!result.isSuccess()) {
                                    throw new RuntimeException(result.errorMsg);
                                }

                                return result.data;
                            }
                        })
                        .subscribe(new Consumer<ProductF10StockerStock>() {
                            @Override
                            public void accept(ProductF10StockerStock stock) throws Exception {
                                if (view != null) {
                                    // A missing object means error. Otherwise the object is shown
                                    // through showData.
                                    if (stock == null) {
                                        view.showError(loadType);
                                    } else {
                                        view.showData(stock, loadType);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }
                        });
                break;

            // List pipeline matching the announcement and fund branches.
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                subscription =ApiProvider.getNewsApi()
                        .getProductF10DividendDistributions(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Result, List>() {
                            @Override
                            public List apply(Result dividendDistributionResult) throws Exception {
                                if (!dividendDistributionResult.isSuccess()) {
                                    throw new RuntimeException(dividendDistributionResult.errorMsg);
                                }

                                return dividendDistributionResult.datas;
                            }
                        })
                        .subscribe(new Consumer<List>() {
                            @Override
                            public void accept(List distributions) throws Exception {
                                if (view != null) {
                                    // A null list is an error, an empty list is empty, and
                                    // anything else is shown as a list.
                                    if (distributions == null) {
                                        view.showError(loadType);
                                    } else if (distributions.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(distributions, loadType);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }
                        });
                break;

            // Any other MessageType throws on the caller's thread after showLoading may already
            // have run for a normal load.
            default:
                throw new IllegalArgumentException("Unsupported fragment type");
        }
    }

    /**
     * The first load is a normal one, so the view shows its loading state.
     */
    @Override
    public void onCreated() {
        loadNormal();
    }

    /**
     * Intentionally empty. Requests keep running while paused.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Only the latest request is disposed. The view is cleared unconditionally, so any callback
     * still queued on the main thread finds it null and does nothing.
     */
    public void onDestroy() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        view = null;
    }

    /**
     * Resets paging before loading. For example, PageIndex 3 becomes 0, and the news and point
     * URLs then ask for page 1.
     */
    @Override
    public void loadPullToRefresh() {
        requestBody.PageIndex = 0;
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_REFRESH);
    }

    /**
     * Keeps the current PageIndex, so it reloads whatever page the counter is on.
     */
    @Override
    public void loadNormal() {
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    /**
     * Advances the page before requesting. From PageIndex 0 this becomes 1 and the URL page 2, and
     * the counter stays advanced whatever the request returns.
     */
    @Override
    public void loadMore(long loadKey) {
        requestBody.PageIndex++;
        loadData(loadKey, LoadType.TYPE_LOAD_MORE);
    }
}
