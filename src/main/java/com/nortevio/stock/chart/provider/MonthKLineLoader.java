/*
 * Builds the monthly K-line series (LineType.k1M) from KlineService month endpoints through the
 * same three QueryType paths as the daily loader: NORMAL with a cached QFQ shortcut, HISTORY
 * paging back from the earliest stored month, and FUTURE fetching a batch sized from the days
 * since the last stored month. Each path zips a BFQ and an HFQ request, returns the list for the
 * requested FQType and saves the other through the shared ChartController. For QFQ it saves both
 * and derives the result with ChartUtils.computeQfq against latestQuote. Unlike the daily FUTURE
 * path, no bill data is requested here.
 */
package com.nortevio.stock.chart.provider;

import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.service.KlineService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class MonthKLineLoader {
    /**
     * Shared controller that supplies the stored k1M lists, latestQuote and the current time, and
     * receives every saved list.
     */
    private ChartController chartData;
    /* ******************************************* 月线 ******************************************* */

    public MonthKLineLoader(ChartController chartData) {
        this.chartData = chartData;
    }

    /**
     * Picks the fetch path from queryType. Unlike the daily loader, any value other than NORMAL
     * and HISTORY goes to the FUTURE path. The emitted list is wrapped by createQuoteDataList.
     */
    public Observable<QuoteDataList> loadMonthLines(final CategoryInfo categoryInfo, final LineType lineType, final QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> quotes = null;
        if (queryType == QueryType.NORMAL) {
            quotes = loadMonthAdjusted(categoryInfo.id, lineType, fqType);
        } else if (queryType == QueryType.HISTORY) {
            quotes = loadMonthHistory(categoryInfo.id, lineType, fqType);
        } else {  // queryType == QueryType.FUTURE
            quotes = loadMonthFuture(categoryInfo.id, lineType, fqType);
        }

        if (quotes != null) {
            return quotes.map(new Func1<List<QuoteData>, QuoteDataList>() {
                @Override
                public QuoteDataList call(List<QuoteData> quoteDatas) {
                    return chartData.createQuoteDataList(quoteDatas);
                }
            });
        } else {
            return Observable.just(chartData.getDefaultQuoteDataList());
        }
    }

    /**
     * 右复权线、以及前复权特殊处理
     */
    private Observable<List<QuoteData>> loadMonthAdjusted(final String categoryId, final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> o;
        if (fqType == FQType.QFQ) {
            o = Observable.zip(chartData.loadCachedQuotes(LineType.k1M, FQType.BFQ), chartData.loadCachedQuotes(LineType.k1M, FQType.HFQ),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                            if (bfq == null || bfq.isEmpty() || hfq == null || hfq.isEmpty()
                                    || bfq.size() != hfq.size()
                                    || (Days.daysBetween(bfq.get(bfq.size() - 1).tradeDate, chartData.getCurrentTime())).getDays() < 0
                                    || (Days.daysBetween(bfq.get(bfq.size() - 1).tradeDate, chartData.getCurrentTime())).getDays() > 30 * 60) {
                                // The cache is rejected when either list is missing or empty, the
                                // lengths differ, or the last BFQ month is after the current time
                                // or more than 30 * 60 = 1800 days old. Example: a last bar 1000
                                // days back passes and is converted directly, while 2000 days back
                                // returns null and forces loadMonthNormal.
                                return null;
                            }
                            return ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                        }
                    }
            ).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    // null from the zip above signals a fall-back to the month endpoints.
                    if (quoteDatas == null) {
                        return loadMonthNormal(categoryId, fqType);
                    } else {
                        return Observable.just(quoteDatas);
                    }
                }
            });
        } else {
            // BFQ and HFQ requests skip the cache check and go straight to the network.
            o = loadMonthNormal(categoryId, fqType);
        }

        return o;
    }

    /**
     * Requests BFQ and HFQ month lines up to the current time and zips them. The requested list is
     * returned and the other is saved under NORMAL for k1M.
     */
    private Observable<List<QuoteData>> loadMonthNormal(final String marketCode, final FQType fqType) {
        return Observable.zip(KlineService.loadBfqMonthKline(marketCode, chartData.getCurrentTime().toString()),
                KlineService.loadHfqMonthKline(marketCode, chartData.getCurrentTime().toString()),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                        List<QuoteData> result = null;
                        // INDIVIDUAL codes drop at most one trailing BFQ bar when BFQ has more
                        // entries than HFQ: 13 against 12 becomes 12, and 14 against 12 becomes
                        // 13.
                        if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                            if (bfq != null && !bfq.isEmpty() && hfq != null && bfq.size() > hfq.size()) {
                                bfq.remove(bfq.size() - 1);
                            }
                        }
                        ChartUtils.prepareQuotes(bfq, null, QueryType.NORMAL);
                        ChartUtils.prepareQuotes(hfq, null, QueryType.NORMAL);
                        if (fqType == FQType.BFQ) {
                            result = bfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                        } else if (fqType == FQType.HFQ) {
                            result = hfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                        } else {
                            // For QFQ both raw lists are saved before computeQfq combines them
                            // with latestQuote. The combined list is then prepared the same way as
                            // the raw ones.
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.NORMAL, LineType.k1M, FQType.HFQ);
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.NORMAL, LineType.k1M, FQType.BFQ);
                            result = ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                            ChartUtils.prepareQuotes(result, null, QueryType.NORMAL);
                        }
                        return result;
                    }
                });
    }

    private Observable<List<QuoteData>> loadMonthHistory(final String marketCode, LineType lineType, final FQType fqType) {
        // The earliest stored k1M quote for fqType supplies the anchor date sent to both month
        // endpoints. With no such quote, k1M history is marked exhausted and an empty list is
        // emitted without any request.
        QuoteData first = chartData.getFirstQuoteData(LineType.k1M, fqType);
        if (first != null) {
            return Observable.zip(KlineService.loadBfqMonthKline(marketCode, first.tradeDate.toString()),
                    KlineService.loadHfqMonthKline(marketCode, first.tradeDate.toString()),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                            ChartUtils.prepareQuotes(bfq, null, QueryType.HISTORY);
                            ChartUtils.prepareQuotes(hfq, null, QueryType.HISTORY);
                            List<QuoteData> result = null;
                            if (fqType == FQType.BFQ) {
                                result = bfq;
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.HISTORY, LineType.k1M, FQType.HFQ);
                            } else if (fqType == FQType.HFQ) {
                                result = hfq;
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                            } else {
                                // The saves come first because computeQfqBase reads the stored k1M
                                // BFQ and HFQ lists back through getQuotes, along with
                                // latestQuote, to derive the base used for this page.
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.HISTORY, LineType.k1M, FQType.BFQ);
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.HISTORY, LineType.k1M, FQType.HFQ);

                                result = ChartUtils.computeQfq(bfq, hfq,
                                        ChartUtils.computeQfqBase(chartData.getQuotes(LineType.k1M, FQType.BFQ), chartData.getQuotes(LineType.k1M, FQType.HFQ), chartData.latestQuote));
                                ChartUtils.prepareQuotes(result, null, QueryType.HISTORY);
                            }
                            return result;
                        }
                    });
        } else {
            chartData.markNoMoreHistory(LineType.k1M);
            return Observable.just(new ArrayList<QuoteData>());
        }
    }

    /**
     * Fetches months newer than the last stored BFQ k1M quote. The day gap up to hour 23 of the
     * current day is turned into a bar count by computeMonthFetchCount.
     */
    private Observable<List<QuoteData>> loadMonthFuture(final String marketCode, final LineType lineType, final FQType fqType) {
        final QuoteData last = chartData.getLastQuoteData(LineType.k1M, FQType.BFQ);
        final int count = last == null ? 0 : (Days.daysBetween(last.tradeDate, chartData.getCurrentTime().withHourOfDay(23))).getDays();
        int fetchSize = computeMonthFetchCount(count);
        // This floor makes a missing quote or a zero gap still request one bar. Example: 65 days
        // gives 65 / 30 + 3 = 5.
        fetchSize = Math.max(1, fetchSize);
        return Observable.zip(KlineService.loadBfqMonthKline(marketCode, chartData.getCurrentTime().toString(), fetchSize),
                KlineService.loadHfqMonthKline(marketCode, chartData.getCurrentTime().toString(), fetchSize),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                        List<QuoteData> result = null;
                        if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                            if (bfq != null && !bfq.isEmpty() && hfq != null && bfq.size() > hfq.size()) {
                                bfq.remove(bfq.size() - 1);
                            }
                        }
                        // FUTURE preparation receives the stored list of the same FQType, while
                        // NORMAL and HISTORY pass null.
                        ChartUtils.prepareQuotes(bfq, chartData.getQuotes(LineType.k1M, FQType.BFQ), QueryType.FUTURE);
                        ChartUtils.prepareQuotes(hfq, chartData.getQuotes(LineType.k1M, FQType.HFQ), QueryType.FUTURE);
                        if (fqType == FQType.BFQ) {
                            result = bfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                        } else if (fqType == FQType.HFQ) {
                            result = hfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.FUTURE, LineType.k1M, FQType.BFQ);
                        } else {
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.FUTURE, LineType.k1M, FQType.HFQ);
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.FUTURE, LineType.k1M, FQType.BFQ);
                            if (!bfq.isEmpty()) {
                                // A batch ending no later than the previous last month is
                                // converted on its own. Otherwise, or when no previous quote
                                // exists, QFQ is recomputed over the whole stored k1M series read
                                // back after the saves above.
                                if (last != null && !bfq.get(bfq.size() - 1).tradeDate.isAfter(last.tradeDate)) {
                                    result = ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                                } else {
                                    result = ChartUtils.computeQfq(chartData.getQuotes(LineType.k1M, FQType.BFQ), chartData.getQuotes(LineType.k1M, FQType.HFQ), chartData.latestQuote);
                                }
                                // The result is prepared against the stored QFQ k1M list. An empty
                                // BFQ batch leaves result null.
                                ChartUtils.prepareQuotes(result, chartData.getQuotes(LineType.k1M, FQType.QFQ), QueryType.FUTURE);
                            }
                        }
                        return result;
                    }
                });
    }

    /**
     * Turns a day gap into a month count by integer division by 30 and adds 3 more: 29 days gives
     * 3 and 90 days gives 6. Zero or negative gaps return 0, which the caller raises to 1.
     */
    private int computeMonthFetchCount(int countOfDays) {
        if (countOfDays <= 0) {
            return 0;
        }
        return (countOfDays / (30)) + 3; //fetch 3 more
    }
}
