/*
 * Fetches bill lists and per-stock real-time data from remote services and reshapes them for the
 * chart. getBills maps each raw bill response into a summary: it keeps only bills whose turnover
 * is above one million, totals their volume by trade type and sorts them newest first.
 * getIndividualBs calls the proxy service only for stock ids that resolve to the individual type.
 * It passes that request through handleNotFound, so a 404 becomes a null item while any other
 * error still reaches the subscriber.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.retrofit2.exception.RetrofitException;
import com.nortevio.stock.chart.model.Bill;
import com.nortevio.stock.chart.model.BillResult;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.SinaResult;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class BillService {

    public static Observable<SinaResult<BillResult>> getBills(String id, double flow) {
        // The threshold sent to the service is one million divided by flow, so flow 2 gives 500000
        // and flow 0.5 gives 2000000; a flow of zero or below sends 0 instead of dividing by zero.
        long volume = flow <= 0 ? 0 : (long) (1000000 / flow);
        return ServiceFactory.sinaService().getBillList(id, volume).map(new Func1<SinaResult<List<Bill>>, SinaResult<BillResult>>() {
            @Override
            public SinaResult<BillResult> call(SinaResult<List<Bill>> result) {
                SinaResult<BillResult> billResult = new SinaResult<>();
                SinaResult.Result<BillResult> newResult = new SinaResult.Result();
                BillResult data = new BillResult();
                // The status is copied even when the request failed, and data is always attached,
                // so subscribers get a non-null BillResult whose totals and list stay as newly
                // constructed when nothing passes the checks below.
                if (result.result != null) newResult.status = result.result.status;
                newResult.data = data;

                if (result.isSuccess() && result.result != null && result.result.data != null && !result.result.data.isEmpty()) {
                    // keep only bills whose turnover exceeds one million
                    Collection<Bill> collection = Collections2.filter(result.result.data, new Predicate<Bill>() {
                        @Override
                        public boolean apply(Bill input) {
                            // The comparison is strict: 10000 shares at price 100 gives exactly
                            // 1000000 and is dropped. Collections2.filter returns a live view, so
                            // the predicate runs again on each pass over it, once in the loop
                            // below and once in sortedCopy.
                            return (input.volume * input.price) > 1000000;
                        }
                    });
                    // Any bill whose type is neither BUY nor SELL, a null type included, counts
                    // toward the neutral total.
                    long upCount = 0, downCount = 0, okCount = 0;
                    for (Bill next : collection) {
                        if (next.type == Bill.Type.BUY) {
                            upCount += next.volume;
                        } else if (next.type == Bill.Type.SELL) {
                            downCount += next.volume;
                        } else {
                            okCount += next.volume;
                        }
                    }
                    data.buyVolume = upCount;
                    data.sellVolume = downCount;
                    data.neutralVolume = okCount;
                    data.list = Ordering.from(new Comparator<Bill>() {
                        @Override
                        public int compare(Bill lhs, Bill rhs) {
                            // The order is descending by time, so the newest bill comes first;
                            // bills with equal times compare as 0.
                            return lhs.getDateTime().isAfter(rhs.getDateTime()) ? -1 : (rhs.getDateTime().isAfter(lhs.getDateTime()) ? 1 : 0);
                        }
                    }).sortedCopy(collection);


                }

                billResult.result = newResult;

                return billResult;
            }
        });
    }

    /**
     * Only ids that resolve to QuotationType.INDIVIDUAL trigger a request, with the id prefixed by
     * "list=dkfz_" as the path value. Every other id gives an Observable that emits a single null,
     * so callers must handle a null list in both branches.
     */
    public static Observable<List<HashMap>> getIndividualBs(String sinaStockId) {
        QuotationType quotationType = QuotationTypeResolver.resolve(sinaStockId);
        if (quotationType == QuotationType.INDIVIDUAL) {
            return handleNotFound(ServiceFactory.sinaProxyService().getRealTimeBs("list=dkfz_" + sinaStockId));
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Wraps a request so that a 404 from either RetrofitException or HttpException is replaced by
     * one null item and the stream completes. Any other error is rethrown through
     * Exceptions.propagate and reaches the subscriber. The stack trace is printed in every case.
     */
    private static <T> Observable<T> handleNotFound(Observable<T> observable) {
        return observable.onErrorReturn(new Func1<Throwable, T>() {
            @Override
            public T call(Throwable throwable) {
                throwable.printStackTrace();
                boolean shouldReRaise = true;
                if (throwable instanceof RetrofitException) {
                    if (((RetrofitException) throwable).getResponse().code() == 404) {
                        shouldReRaise = false;
                    }
                } else if (throwable instanceof HttpException) {
                    if (((HttpException) throwable).code() == 404) {
                        shouldReRaise = false;
                    }
                }
                if (shouldReRaise) {
                    throw Exceptions.propagate(throwable);
                }
                return null;
            }
        });
    }
}
