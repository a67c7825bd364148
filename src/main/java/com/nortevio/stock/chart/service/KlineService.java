/*
 * Fetches day, week and month K-line lists through ServiceFactory.hsKLineService() and turns each
 * Result into an Observable that emits the list once or fails. On success every loader divides
 * each item's volume by 100 in place, and the HFQ loaders also set fqType to FQType.HFQ's value;
 * the BFQ loaders leave fqType as received. An unsuccessful Result becomes an onError carrying a
 * bare Exception. The two-argument loaders always request 250 rows, while the overloads taking num
 * pass it through. For HFQ day lines on markets that QuotationTypeUtil resolves to INDIVIDUAL, a
 * second request for per-row bs maps is zipped with the quotes and merged by index before
 * emitting.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.util.QuotationTypeUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Has no fields and every method is static, so the only state touched is the QuoteData objects of
 * each response, which are changed in place and then emitted.
 */
public class KlineService {
    /**
     * Divides each item's volume by 100 in place, so 12500 becomes 125; a null list is skipped,
     * which lets the BFQ loaders emit a null data list without throwing.
     */
    private static void scaleVolume(List<QuoteData> quoteDataList) {
        if (quoteDataList != null) {
            for (QuoteData data : quoteDataList) {
                data.volume /= 100.0;
            }
        }
    }

    /**
     * Single-item form for loops that also set fqType on the same pass; a null argument is
     * ignored.
     */
    private static void scaleVolume(QuoteData quoteData) {
        if (quoteData != null) {
            quoteData.volume /= 100.0;
        }
    }

    /**
     * 加载不复权日K
     */
    public static Observable<List<QuoteData>> loadBfqDayKline(String market, String code) {
        // flatMap lets the failure branch return an error Observable instead of throwing, so a
        // failed Result reaches the subscriber as onError.
        return ServiceFactory.hsKLineService()
                .getBFQDayKline(code, 250, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            // A successful Result can still carry null data: scaleVolume skips it
                            // and the stream emits null.
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载后复权日K
     */
    public static Observable<List<QuoteData>> loadHfqDayKline(String market, String code) {

        // Only markets resolving to INDIVIDUAL make the extra bs request; every other market takes
        // the single-request branch below.
        if (QuotationTypeUtil.resolve(market) == QuotationType.INDIVIDUAL) {

            // zip subscribes to both requests and calls the combiner only once each has emitted;
            // an error from either request ends the stream before the combiner runs.
            return Observable.zip(
                    ServiceFactory.hsKLineService().getHFQDayKline(code, 250, market)
                    , ServiceFactory.hsKLineService().getIndevidualBs(code, 250, market)
                    , new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(Result<List<QuoteData>> listResult, Result<List<HashMap<String, String>>> listResult2) {
                            // Both Results must succeed, so a failed bs request also discards
                            // quotes that did arrive.
                            if (listResult.isSuccess() && listResult2.isSuccess()) {
                                List<QuoteData> quoteDataList = listResult.data;
                                List<HashMap<String, String>> bsList = listResult2.data;
                                // A null quoteDataList is returned as it came. If bsList is null,
                                // items still get fqType and volume scaling but no bs.
                                if (quoteDataList != null) {
                                    if (quoteDataList != null) {
                                        //把多空数据添加到QuoteData数据中,并且把成交量除以100
                                        for (int i = 0; i < quoteDataList.size(); i++) {
                                            // bs is matched to quotes by list index: with 250
                                            // quotes and 248 bs maps, rows 248 and 249 keep their
                                            // existing bs, and bs maps beyond the quote count are
                                            // ignored.
                                            if (bsList != null && i < bsList.size()) {
                                                // HashMap.get gives null when a map has no "bs" key,
                                                // so such a row ends up with a null bs.
                                                quoteDataList.get(i).bs = bsList.get(i).get("bs");
                                            }
                                            quoteDataList.get(i).fqType = FQType.HFQ.getValue();
                                            scaleVolume(quoteDataList.get(i));
                                        }
                                    }
                                }
                                return quoteDataList;
                            } else {
                                // Exceptions.propagate wraps the checked Exception in a
                                // RuntimeException so it can leave call(); RxJava turns the throw
                                // into onError for the subscriber.
                                throw Exceptions.propagate(new Exception());
                            }
                        }
                    });
        } else {
            // Markets other than INDIVIDUAL get HFQ rows tagged and volume-scaled, with no bs
            // merged in.
            return ServiceFactory.hsKLineService()
                    .getHFQDayKline(code, 250, market)
                    .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                            if (listResult.isSuccess()) {
                                // A null data list skips tagging and is emitted as null.
                                if (listResult.data != null) {
                                    for (QuoteData item : listResult.data) {
                                        item.fqType = FQType.HFQ.getValue();
                                        KlineService.scaleVolume(item);
                                    }
                                }
                                return Observable.just(listResult.data);
                            }
                            return emptyError();
                        }
                    });
        }
    }

    /**
     * 加载不复权周K
     */
    public static Observable<List<QuoteData>> loadBfqWeekKline(String market, String code) {
        // Same flow as the BFQ day loader, with 250 weekly rows and volume scaling only.
        return ServiceFactory.hsKLineService()
                .getBFQWeekKline(code, 250, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载类型区间的不复权周K线数据
     *
     * @param num    返回条数
     */
    public static Observable<List<QuoteData>> loadBfqWeekKline(String market, String code, int num) {
        // Same as the two-argument week loader, except that num sets the requested row count.
        return ServiceFactory.hsKLineService()
                .getBFQWeekKline(code, num, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载后复权周K
     */
    public static Observable<List<QuoteData>> loadHfqWeekKline(String market, String code) {
        // Weekly HFQ rows are tagged and scaled item by item, because scaleVolume on the whole
        // list would not set fqType.
        return ServiceFactory.hsKLineService()
                .getHFQWeekKline(code, 250, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            if (listResult.data != null) {
                                for (QuoteData item : listResult.data) {
                                    item.fqType = FQType.HFQ.getValue();
                                    KlineService.scaleVolume(item);
                                }
                            }
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载类型区间的周K线
     */
    public static Observable<List<QuoteData>> loadHfqWeekKline(String market, String code, int num) {
        // Same as the two-argument HFQ week loader, with num rows requested instead of 250.
        return ServiceFactory.hsKLineService()
                .getHFQWeekKline(code, num, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            if (listResult.data != null) {
                                for (QuoteData item : listResult.data) {
                                    item.fqType = FQType.HFQ.getValue();
                                    KlineService.scaleVolume(item);
                                }
                            }
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载不复权月K
     */
    public static Observable<List<QuoteData>> loadBfqMonthKline(String market, String code) {
        // Monthly BFQ rows come from getBFQMouthKline, with volume scaled and fqType left as
        // received.
        return ServiceFactory.hsKLineService()
                .getBFQMouthKline(code, 250, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 返回区间的月K数据
     */
    public static Observable<List<QuoteData>> loadBfqMonthKline(String market, String code, int num) {
        // Same as the two-argument BFQ month loader, with num rows requested instead of 250.
        return ServiceFactory.hsKLineService()
                .getBFQMouthKline(code, num, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 加载后复权月K
     */
    public static Observable<List<QuoteData>> loadHfqMonthKline(String market, String code) {
        return ServiceFactory.hsKLineService()
                .getHFQMouthKline(code, 250, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            if (listResult.data != null) {
                                // scaleVolume and the fqType assignment touch separate fields, so
                                // doing them in the opposite order from the week loaders makes no
                                // difference.
                                for (QuoteData item : listResult.data) {
                                    //scale volume
                                    scaleVolume(item);
                                    item.fqType = FQType.HFQ.getValue();
                                }
                            }
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 返回区间的月K数据
     */
    public static Observable<List<QuoteData>> loadHfqMonthKline(String market, String code, int num) {
        // Same as the two-argument HFQ month loader, with num rows requested instead of 250.
        return ServiceFactory.hsKLineService()
                .getHFQMouthKline(code, num, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            if (listResult.data != null) {
                                for (QuoteData item : listResult.data) {
                                    //scale volume
                                    scaleVolume(item);
                                    item.fqType = FQType.HFQ.getValue();
                                }
                            }
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 返回区间的日K数据
     *
     * @param num    n条数据
     */
    public static Observable<List<QuoteData>> loadBfqDayKline(String market, int num, String code) {
        // num sits between market and code here, unlike the week and month overloads, which take
        // it last.
        return ServiceFactory.hsKLineService()
                .getBFQDayKline(code, num, market)
                .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                    @Override
                    public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {

                        if (listResult.isSuccess()) {
                            scaleVolume(listResult.data);
                            return Observable.just(listResult.data);
                        }
                        return emptyError();
                    }
                });
    }

    /**
     * 返回区间日K
     */
    public static Observable<List<QuoteData>> loadHfqDayKline(String market, int num, String code) {

        // Same market split as the 250-row HFQ day loader, but both requests ask for num rows, so
        // the bs list is expected to line up one to one with the quotes.
        if (QuotationTypeUtil.resolve(market) == QuotationType.INDIVIDUAL) {

            //如果是A股类型，增加一个多空数据的数据请求。拿到数据后祖合
            return Observable.zip(ServiceFactory.hsKLineService().getHFQDayKline(code, num, market)
                    , ServiceFactory.hsKLineService().getIndevidualBs(code, num, market)
                    , new Func2<Result<List<QuoteData>>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(Result<List<QuoteData>> listResult, Result<List<HashMap<String, String>>> listResult2) {
                            if (listResult.isSuccess() && listResult2.isSuccess()) {

                                List<QuoteData> quoteDataList = listResult.data;
                                List<HashMap<String, String>> bsList = listResult2.data;

                                // A null quoteDataList skips tagging and scaling. A null bsList
                                // only skips bs.
                                if (quoteDataList != null) {

                                    //把多空数据添加到QuoteData数据中,并且把成交量除以100
                                    for (int i = 0; i < quoteDataList.size(); i++) {
                                        // Index matching as in the 250-row loader: a shorter bs
                                        // list leaves the tail rows' bs untouched.
                                        if (bsList != null && i < bsList.size()) {
                                            quoteDataList.get(i).bs = bsList.get(i).get("bs");
                                        }
                                        quoteDataList.get(i).fqType = FQType.HFQ.getValue();
                                        KlineService.scaleVolume(quoteDataList.get(i));
                                    }
                                }
                                return quoteDataList;
                            } else {
                                // Any unsuccessful Result from either request is thrown here and
                                // reaches the subscriber as onError.
                                throw Exceptions.propagate(new Exception());
                            }
                        }
                    });
        } else {
            // Non-INDIVIDUAL markets request num HFQ day rows alone, then tag and scale each row.
            return ServiceFactory.hsKLineService()
                    .getHFQDayKline(code, num, market)
                    .flatMap(new Func1<Result<List<QuoteData>>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                            if (listResult.isSuccess()) {
                                if (listResult.data != null) {
                                    for (QuoteData item : listResult.data) {
                                        //scale volume
                                        scaleVolume(item);
                                        item.fqType = FQType.HFQ.getValue();
                                    }
                                }
                                return Observable.just(listResult.data);
                            }
                            return emptyError();
                        }
                    });
        }
    }

    /**
     * Shared failure path for the flatMap loaders: the Exception has no message or cause, and the
     * raw Observable type lets it be returned where Observable<List<QuoteData>> is expected, with
     * only an unchecked warning.
     */
    private static Observable emptyError() {
        return Observable.error(new Exception());
    }
}
