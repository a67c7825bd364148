/*
 * Loads stock-related content for one screen, chosen by a MessageType. Each branch calls a
 * Retrofit API service on the IO scheduler and handles the response on the Android main thread.
 * Every outcome is reported to the IView as loading, error, empty or data. Paging lives in two
 * places: requestBody.PageIndex, which loadMore and loadPullToRefresh change, and a separate page
 * counter used only by the TYPE_NEWS_GG branch. The latest stored Disposable and the view
 * reference are shared with onDestroy, which disposes the request and clears the view so late
 * callbacks do nothing.
 */
package com.sina.lcs.quotation.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sina.lcs.lcs_quote_service.api.FdzqQuoteApi;
import com.sina.lcs.lcs_quote_service.api.FdzqQuoteNewsApi;
import com.sina.lcs.lcs_quote_service.api.GGTApi;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.lcs_quote_service.model.GmgAnnouncementModel;
import com.sina.lcs.lcs_quote_service.model.GmgNewsModel;
import com.sina.lcs.lcs_quote_service.model.JXResult;
import com.sina.lcs.lcs_quote_service.params.Parameter;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.api.NewsApi;
import com.sina.lcs.quotation.model.ReSearchReportModel;
import com.sina.lcs.quotation.model.StockNewBean;
import com.sina.lcs.quotation.util.GmgException;
import com.sina.lcs.quotation.util.GmgSubscriber;
import com.sina.lcs.stock_chart.constant.LoadType;
import com.sina.lcs.stock_chart.constant.MessageType;
import com.sina.lcs.stock_chart.presenter.IPresenter;
import com.sina.lcs.stock_chart.view.IView;
import com.sina.lcs.stock_chart.view.TodayIView;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter whose lifecycle and paging entry points (onCreated, loadNormal, loadMore,
 * loadPullToRefresh) all end in loadData with a LoadType. The branches differ in endpoint, page
 * numbering and how they tell empty results from errors.
 */
public class NewsPresenter implements IPresenter {

    /**
     * Only the TYPE_POINT branch checks this; when it is null that branch returns without sending
     * a request.
     */
    private Context mContext;
    /**
     * Set only by the five-argument constructor and read only by TYPE_NEWS_GG; with the other
     * constructors it stays null.
     */
    private String marketReqParam;
    /**
     * Set only by the five-argument constructor; TYPE_NEWS_GG and TYPE_ANNOUNCEMENT send it
     * instead of requestBody.InstCode.
     */
    private String symbolReqParam;
    private IView view;
    /**
     * Selects the switch branch in loadData; a value with no case reaches the default and throws
     * IllegalArgumentException.
     */
    private MessageType type;
    /**
     * Holds the request parameters and is mutated in place: loadMore increments PageIndex and
     * loadPullToRefresh resets it to 0. If it is null, loadData returns immediately.
     */
    private Parameter.NewsRequestBody requestBody;
    private Long endPublishTime;
    /**
     * Disposable of a running request. Branches using a plain subscribe assign the return value;
     * GmgSubscriber branches assign it in onSubscribe. onDestroy disposes it.
     */
    private Disposable subscription;
    /**
     * One-based page counter used only by TYPE_NEWS_GG. loadData increments it before a load-more
     * request and loadPullToRefresh resets it to 1. For example, a normal load sends 1, then two
     * loadMore calls send 2 and 3.
     */
    private int page = 1;


    /**
     * Delegates with a null context, so a presenter built this way does nothing for TYPE_POINT.
     */
    public NewsPresenter(IView view, MessageType type, Parameter.NewsRequestBody body) {
        this(view, type, body, null);
    }

    public NewsPresenter(IView view, MessageType type, Parameter.NewsRequestBody body,Context context) {
        this.view = view;
        this.type = type;
        this.requestBody = body;
        this.mContext = context;
    }

    /**
     * Chains through the three-argument constructor, and so to a null context, before storing the
     * market and symbol values.
     */
    public NewsPresenter(IView view, MessageType type, Parameter.NewsRequestBody body,
                         String marketReqParam, String symbolReqParam) {
        this(view, type, body);
        this.marketReqParam = marketReqParam;
        this.symbolReqParam = symbolReqParam;
    }

    /**
     * Returns silently when the view has been cleared or no request body was given. Otherwise it
     * starts exactly one request, or two for TYPE_FUNDS, for the current type. Each result goes
     * back to the same view with the loadType, so the view can tell a first load, a refresh and an
     * appended page apart.
     */
    public void loadData(final long time, final LoadType loadType) {
        if (view == null || requestBody == null) {
            return;
        }
        // Only a normal load shows the loading state; refresh and load-more calls skip it.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(loadType);
        }
        // Switching on a null type would throw NullPointerException before any case runs.
        switch (type) {
            case TYPE_POINT:
                if (mContext == null) {
                    return;
                }
                // PageIndex is zero-based here and the endpoint page is one-based, so PageIndex 0
                // requests page 1. The page size is fixed at 15.
                subscription = RetrofitUtil.getApiServer(CommonApi.class, Domain.APIC1)
                        .getProductPoints(requestBody.InstCode, requestBody.PageIndex + 1, 15)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(point -> {
                            // The response can arrive after onDestroy has cleared the view, so the
                            // callback returns without touching it.
                            if (view == null) {
                                return;
                            }
                            // A non-zero code is an error. A missing or empty nested data list is
                            // shown as empty, not as an error.
                            if (point.getCode() != 0) {
                                view.showError(loadType);
                            } else if (point.getData() == null || point.getData().getData() == null || point.getData().getData().isEmpty()) {
                                view.showEmpty(loadType);
                            } else {
                                view.showDatas(point.getData().getData(), loadType);
                            }
                        }, throwable -> {
                            // Only the throwable path logs; the message may be null, which string
                            // concatenation prints as "null".
                            Log.i("showDatas", "loadData: " + throwable.getMessage());
                            if (view != null) {
                                view.showError(loadType);
                            }
                        });
                break;
            case TYPE_NEWS:
                // Uses requestBody.Num as the page size and PageIndex + 1 as the page, so a
                // loadMore from PageIndex 0 asks for page 2.
                subscription = RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                        .requestStockNews(requestBody.InstCode, requestBody.PageIndex + 1, requestBody.Num)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DataWrapper<StockNewBean>>() {
                            @Override
                            public void accept(DataWrapper<StockNewBean> result) throws Exception {
                                // A null wrapper is ignored with no callback to the view, so the
                                // view keeps whatever state it already had.
                                if (view == null || result == null) {
                                    return;
                                }
                                if (result.errorCode() != 0) {
                                    view.showError(loadType);
                                } else if (result.data == null || result.data.getDatas() == null || result.data.getDatas().isEmpty()) {
                                    view.showEmpty(loadType);
                                } else {
                                    view.showDatas(result.data.getDatas(), loadType);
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
            case TYPE_ANNOUNCEMENT://公告
                // Unlike the news branches, PageIndex is sent unshifted, so the first page is
                // requested as 0. The symbol comes from symbolReqParam, which is null unless the
                // five-argument constructor was used.
                subscription = RetrofitUtil
                        .getApiServer(CommonApi.class, Domain.APP)
                        .getProductAnnouncements(
                                symbolReqParam,
                                requestBody.PageIndex,
                                requestBody.Num)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(result -> {
                            if (!result.isSuccess()) {
                                throw new RuntimeException(result.msg);
                            }
                            return result.data;
                        })
                        .subscribe(
                                data -> {
                                    if (view == null) {
                                        return;
                                    }
                                    if (data == null) {
                                        view.showError(loadType);
                                    } else {
                                        // The inner list is read without a null check; only the
                                        // outer data object is tested.
                                        if (data.data.isEmpty()) {
                                            view.showEmpty(loadType);
                                        } else {
                                            view.showDatas(data.data, loadType);
                                        }
                                    }
                                },
                                throwable -> {
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                });
                break;
            case TYPE_FUNDS:
                // Fires two independent requests for the same market and InstCode, first
                // getProductFundsMin, then getProductFundsMain. The boolean passed to
                // TodayIView.showDatas marks which one answered: false for this one, true for the
                // second.
                RetrofitUtil.getApiServer(NewsApi.class, Domain.VALADD).
                        getProductFundsMin(requestBody.market, requestBody.InstCode)
                        .map(wrapper -> {
                            if (!wrapper.isSuccessful()) {
                                throw new RuntimeException(Integer.toString(wrapper.errorCode()));
                            }
                            return wrapper.data;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(netFlows -> {
                            if (view == null) {
                                return;
                            }
                            if (netFlows == null) {
                                view.showError(loadType);
                            } else {
                                if (netFlows.isEmpty()) {
                                    view.showEmpty(loadType);
                                } else {
                                    // Only a TodayIView has the overload that takes the extra
                                    // flag. Any other view gets showEmpty even when flows arrived.
                                    if (view instanceof TodayIView) {
                                        ((TodayIView) view).showDatas(netFlows, loadType,false);
                                    } else {
                                        view.showEmpty(loadType);
                                    }
                                }
                            }
                        }, throwable -> {
                            // Failures in this branch, including the mapped error code, are shown
                            // as empty rather than as an error.
                            if (view != null) {
                                view.showEmpty(loadType);
                            }
                        });

                // Second funds request; its disposable is the one stored in subscription.
                subscription = RetrofitUtil.getApiServer(NewsApi.class, Domain.VALADD).
                        getProductFundsMain(requestBody.market, requestBody.InstCode)
                        .map(wrapper -> {
                            if (!wrapper.isSuccessful()) {
                                throw new RuntimeException(Integer.toString(wrapper.errorCode()));
                            }
                            return wrapper.data;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(netFlows -> {
                            if (view == null) {
                                return;
                            }
                            if (netFlows == null) {
                                view.showError(loadType);
                            } else {
                                if (netFlows.isEmpty()) {
                                    view.showEmpty(loadType);
                                } else {
                                    if (view instanceof TodayIView) {
                                        ((TodayIView) view).showDatas(netFlows, loadType,true);
                                    } else {
                                        view.showEmpty(loadType);
                                    }
                                }
                            }
                        }, throwable -> {
                            if (view != null) {
                                view.showEmpty(loadType);
                            }
                        });
                break;
            case TYPE_F10:
                // Returns a single object rather than a page, so it goes to view.showData and has
                // no empty state. Only a null data field counts as an error.
                subscription = RetrofitUtil
                        .getApiServer(CommonApi.class, Domain.APP)
                        .getProductF10(requestBody.InstCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(result -> {
                            if (!result.isSuccess()) {
                                throw new RuntimeException(result.msg);
                            }
                            return result.data;
                        })
                        .subscribe(
                                data -> {
                                    if (view == null) {
                                        return;
                                    }
                                    if (data == null) {
                                        view.showError(loadType);
                                    } else {
                                        view.showData(data, loadType);
                                    }
                                },
                                throwable -> {
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                });
                break;
            case TYPE_F10_STOCKER_STOCK:
                // Same single-object pattern as TYPE_F10, against the stocker-stocks endpoint.
                subscription = RetrofitUtil
                        .getApiServer(CommonApi.class, Domain.APP)
                        .getProductF10StockerStocks(requestBody.InstCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(result -> {
                            if (!result.isSuccess()) {
                                throw new RuntimeException(result.msg);
                            }
                            return result.data;
                        })
                        .subscribe(
                                data -> {
                                    if (view == null) {
                                        return;
                                    }
                                    if (data == null) {
                                        view.showError(loadType);
                                    } else {
                                        view.showData(data, loadType);
                                    }
                                },
                                throwable -> {
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                });
                break;
            case TYPE_F10_DIVIDEND_DISTRIBUTION:
                // Paged like TYPE_ANNOUNCEMENT, with PageIndex sent unshifted and Num as the page
                // size.
                subscription = RetrofitUtil
                        .getApiServer(CommonApi.class, Domain.APP)
                        .getProductF10DividendDistributions(
                                requestBody.InstCode,
                                requestBody.PageIndex,
                                requestBody.Num)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(result -> {
                            if (!result.isSuccess()) {
                                throw new RuntimeException(result.msg);
                            }
                            return result.data;
                        })
                        .subscribe(
                                data -> {
                                    if (view == null) {
                                        return;
                                    }
                                    if (data == null) {
                                        view.showError(loadType);
                                    } else {
                                        if (data.data.isEmpty()) {
                                            view.showEmpty(loadType);
                                        } else {
                                            view.showDatas(data.data, loadType);
                                        }
                                    }
                                },
                                throwable -> {
                                    if (view != null) {
                                        view.showError(loadType);
                                    }
                                });
                break;
            case TYPE_NEWS_GG:
                // This branch pages with its own counter instead of PageIndex. Page size is fixed
                // at 20. The first and second arguments are constants passed as they stand.
                if (loadType == LoadType.TYPE_LOAD_MORE) page++;
                RetrofitUtil.getApiServer(GGTApi.class, Domain.cms_fdzq)
                        .getGgtNews(
                                0,
                                "fdzqapp",
                                marketReqParam,
                                20,
                                page,
                                symbolReqParam)
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GmgSubscriber<FdResult<JXResult<GmgNewsModel>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Keeps the disposable as soon as the subscription starts so
                                // onDestroy can cancel it while it is in flight.
                                subscription = d;
                            }

                            @Override
                            public void onNext(FdResult<JXResult<GmgNewsModel>> result) {
                                if (view == null) {
                                    return;
                                }
                                // Here a null result counts as an error, while the GMG branches
                                // below treat a null result as empty.
                                if (result == null) {
                                    view.showError(loadType);
                                } else {
                                    if (result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(result.data.list, loadType);
                                    }
                                }
                            }

                            @Override
                            public void onError(GmgException e) {
                                // The base class handling runs first; then the view, if still
                                // attached, shows the error.
                                super.onError(e);
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }

                        });
                break;
            case TYPE_NEWS_GMG:
                // PageIndex is shifted to one-based here, while TYPE_ANNOUNCEMENT_GMG below sends
                // it unshifted.
                RetrofitUtil.getApiServer(FdzqQuoteNewsApi.class, Domain.apifdfw_fdzq)
                        .getStockNewsList(
                                requestBody.market,
                                requestBody.Num,
                                requestBody.PageIndex + 1,
                                requestBody.InstCode,
                                "fdzqapp")
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GmgSubscriber<FdResult<JXResult<GmgNewsModel>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                subscription = d;
                            }

                            @Override
                            public void onNext(FdResult<JXResult<GmgNewsModel>> result) {
                                if (view == null) {
                                    return;
                                }
                                // Only a non-null result with a non-zero status is an error. A
                                // null result falls through to the empty check, which tests result
                                // == null first.
                                if (result != null && result.status != 0
                                        ) {
                                    view.showError(loadType);
                                } else {
                                    if (result == null || result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(result.data.list, loadType);
                                    }
                                }
                            }

                            @Override
                            public void onError(GmgException e) {
                                super.onError(e);
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }

                        });
                break;
            case TYPE_ANNOUNCEMENT_GMG:
                // Announcements use the lists field of the response, not list as in the news
                // branches.
                RetrofitUtil.getApiServer(FdzqQuoteApi.class, Domain.apitrade_fdzq)
                        .getStockAnnouncementList(
                                requestBody.market,
                                requestBody.Num,
                                requestBody.PageIndex,
                                requestBody.InstCode)
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GmgSubscriber<FdResult<JXResult<GmgAnnouncementModel>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                subscription = d;
                            }

                            @Override
                            public void onNext(FdResult<JXResult<GmgAnnouncementModel>> result) {
                                if (view == null) {
                                    return;
                                }
                                if (result != null && result.status != 0
                                        ) {
                                    view.showError(loadType);
                                } else {
                                    // The null check on result comes first, so a null result that
                                    // passed the status test shows empty instead of throwing.
                                    if (result == null || result.data == null || result.data.lists == null || result.data.lists.isEmpty()) {
                                        view.showEmpty(loadType);
                                    } else {
                                        view.showDatas(result.data.lists, loadType);
                                    }
                                }
                            }

                            @Override
                            public void onError(GmgException e) {
                                super.onError(e);
                                if (view != null) {
                                    view.showError(loadType);
                                }
                            }

                        });
                break;
            case TYPE_F4_1_RESEARCH_REPORT:
                // Codes longer than six characters lose their first two characters. For example,
                // "XY123456" (8 characters) becomes "123456", while a six-character code is sent
                // unchanged.
                String symbol = requestBody.InstCode.length()>6 ? requestBody.InstCode.substring(2) : requestBody.InstCode;
                // Num is read here as a selector, not a page size: 0 sends "0" and any other value
                // sends "2".
                String type = requestBody.Num == 0 ? "0":"2";
                // One-based page from the zero-based PageIndex, sent as a string along with a
                // fixed page size of "10".
                int pagenum = requestBody.PageIndex+1;
                Log.d("ResearchReportTAG","page=" + pagenum);
                        RetrofitUtil.getApiServer(CommonApi.class,Domain.APIC1)
                        .getResearchReport(symbol,
                                type,
                                pagenum + "",
                                "10")
                        .subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GmgSubscriber<FdResult<ReSearchReportModel>>() {
                        @Override
                        public void onSubscribe (Disposable d){
                        subscription = d;
                    }

                        @Override
                        public void onNext (FdResult < ReSearchReportModel > result) {
                        if (view == null) {
                            return;
                        }
                        // This branch checks errorCode() instead of status; a null result skips
                        // the error path and shows empty.
                        if (result != null && result.errorCode() != 0
                                ) {
                            view.showError(loadType);
                        } else {
                            // A reported total of 0 shows empty even if the data list itself has
                            // entries.
                            if (result == null || result.data == null || result.data.getDatalist() == null || result.data.getDatalist().getData() == null || result.data.getDatalist().getTotal() == 0) {
                                view.showEmpty(loadType);
                            } else {
                                //加入一项data
                                List<ReSearchReportModel.DatalistBean.DataBean> b = new ArrayList<>();
                                // The summary header is added only when month_count exists, has a
                                // non-empty rating and a total above zero, and the load is not a
                                // load-more, so appended pages never repeat it. Integer.parseInt
                                // needs the total to be a decimal integer string.
                                if (result.data.getMonth_count() != null
                                        && !TextUtils.isEmpty(result.data.getMonth_count().getRating())
                                        && Integer.parseInt(result.data.getMonth_count().getTotal()) > 0
                                        && loadType != LoadType.TYPE_LOAD_MORE){ // header item only when not loading more
                                    // The header is a DataBean with type 0 carrying the month
                                    // total and rating, put at index 0 before the report rows. For
                                    // example, a total of "5" with ten reports yields eleven
                                    // items.
                                    ReSearchReportModel.DatalistBean.DataBean d = new ReSearchReportModel.DatalistBean.DataBean();
                                    d.setType(0);
                                    d.setTatal(result.data.getMonth_count().getTotal());
                                    d.setRating(result.data.getMonth_count().getRating());
                                    b.add(d);
                                }
                                b.addAll(result.data.getDatalist().getData());
                                view.showDatas(b, loadType);
                            }
                        }
                    }

                        @Override
                        public void onError (GmgException e){
                        super.onError(e);
                        if (view != null) {
                            view.showError(loadType);
                        }
                    }

                    });

                break;
            default:
                // Any MessageType without a case here reaches this throw on the caller's thread,
                // after the loading state may already have been shown.
                throw new IllegalArgumentException("Unsupported fragment type");
        }
    }


    @Override
    public void onCreated() {
        // The first load after creation is a normal load, so the loading state is shown.
        loadNormal();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Disposes only the stored disposable, if it is not already disposed. Clearing view
        // afterwards makes any callback that still arrives return at its null check.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {
        // Both paging counters are reset so the refresh fetches the first page in every branch.
        // PageIndex 0 becomes page 1 in the shifted branches and page 0 in the unshifted ones, and
        // the GG counter returns to 1.
        requestBody.PageIndex = 0;
        page = 1;
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_REFRESH);
    }

    @Override
    public void loadNormal() {
        // Leaves PageIndex and page unchanged, so calling it after loadMore reloads the current
        // page with the normal loading state.
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long pageIndex) {
        // PageIndex is incremented before loading, so from 0 TYPE_NEWS requests page 2. The
        // argument is passed on as the time value. TYPE_NEWS_GG ignores PageIndex and advances its
        // own counter inside loadData.
        requestBody.PageIndex++;
        loadData(pageIndex, LoadType.TYPE_LOAD_MORE);
    }
}
