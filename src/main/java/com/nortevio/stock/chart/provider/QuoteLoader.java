/*
 * Builds weekly quote series for a ChartController from paired BFQ and HFQ requests. loadQuotes
 * picks a loader by query type: NORMAL tries the controller's cache for QFQ before the network,
 * HISTORY extends backward from the first cached bar, and FUTURE requests roughly the bars missing
 * since the last cached one. Each loader zips the two KlineService streams, prepares both lists,
 * and feeds the series not returned (or both, for QFQ) into the controller's handleResult so its
 * caches stay in step. All work is on LineType.k1w; the lineType argument of loadQuotes is not
 * consulted.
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

/**
 * Loads weekly BFQ and HFQ quotes and derives QFQ quotes from them.
 */
public class QuoteLoader {

    /**
     * Source of cached series, the pushed latestQuote and handleResult; the returned list is left
     * for the caller to merge.
     */
    private ChartController provider;

    public QuoteLoader(ChartController provider) {
        this.provider = provider;
    }

    public Observable<QuoteDataList> loadQuotes(final CategoryInfo category, LineType lineType,
                                        final QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> result;
        // Any query type other than NORMAL or HISTORY is treated as FUTURE.
        if (queryType == QueryType.NORMAL) {
            result = loadNormalQuotes(category.id, fqType);
        } else if (queryType == QueryType.HISTORY) {
            result = loadHistoryQuotes(category.id, fqType);
        } else {
            result = loadFutureQuotes(category.id, fqType);
        }
        return result.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteData) {
                return provider.toQuoteDataList(quoteData);
            }
        });
    }

    private Observable<List<QuoteData>> loadHistoryQuotes(final String marketCode, final FQType fqType) {
        Observable<List<QuoteData>> result;
        final QuoteData firstQuote = provider.getFirstQuote(LineType.k1w, fqType);
        // With no cached bar there is no anchor for an earlier range, so the series is marked
        // adjusted and an empty list is emitted without a request.
        if (firstQuote == null) {
            provider.markAdjusted(LineType.k1w);
            result = Observable.just(new ArrayList<QuoteData>());
        } else {
            // Both requests are anchored on the oldest cached bar's trade date and run in
            // parallel; zip pairs their results.
            result = Observable.zip(
                    KlineService.loadBfqWeekKline(marketCode, firstQuote.tradeDate.toString()),
                    KlineService.loadHfqWeekKline(marketCode, firstQuote.tradeDate.toString()), new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                            ChartUtils.prepareQuotes(bfqQuotes, null, QueryType.HISTORY);
                            ChartUtils.prepareQuotes(hfqQuotes, null, QueryType.HISTORY);

                            List<QuoteData> quotesToReturn;
                            if (fqType == FQType.BFQ) {
                                provider.handleResult(provider.toQuoteDataList(hfqQuotes), QueryType.HISTORY, LineType.k1w, FQType.HFQ);
                                quotesToReturn = bfqQuotes;
                            } else if (fqType == FQType.HFQ) {
                                provider.handleResult(provider.toQuoteDataList(bfqQuotes), QueryType.HISTORY, LineType.k1w, FQType.BFQ);
                                quotesToReturn = hfqQuotes;
                            } else {
                                // For QFQ both histories are merged into the controller first, so
                                // computeQfqBase sees the full merged BFQ and HFQ series plus the
                                // pushed quote when deriving the base for the new bars.
                                provider.handleResult(provider.toQuoteDataList(bfqQuotes), QueryType.HISTORY, LineType.k1w, FQType.BFQ);
                                provider.handleResult(provider.toQuoteDataList(hfqQuotes), QueryType.HISTORY, LineType.k1w, FQType.HFQ);

                                quotesToReturn = ChartUtils.computeQfq(bfqQuotes, hfqQuotes, ChartUtils.computeQfqBase(
                                        provider.getCachedData(LineType.k1w, FQType.BFQ),
                                        provider.getCachedData(LineType.k1w, FQType.HFQ),
                                        provider.latestQuote));
                                ChartUtils.prepareQuotes(quotesToReturn, null, QueryType.HISTORY);
                            }

                            return quotesToReturn;
                        }
                    });
        }

        return result;
    }

    private Observable<List<QuoteData>> loadNormalQuotes(final String marketCode, final FQType fqType) {
        Observable<List<QuoteData>> result;
        if (fqType == FQType.QFQ) {
            // Both series come from memory or the database through loadCachedData; a null result
            // from the zip below falls back to the network.
            result = Observable.zip(provider.loadCachedData(LineType.k1w, FQType.BFQ),
                    provider.loadCachedData(LineType.k1w, FQType.HFQ),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                            // Local derivation needs both series non-empty and of equal length,
                            // bar for bar.
                            if (bfqQuotes != null && !bfqQuotes.isEmpty()
                                    && hfqQuotes != null && !hfqQuotes.isEmpty() && bfqQuotes.size() == hfqQuotes.size()) {
                                // Example: a last cached bar 30 days before the current trade time
                                // gives 30 and is used locally; 500 days, or a bar dated after the
                                // current trade time (negative), forces a network load.
                                int intervalTime = Days.daysBetween(bfqQuotes.get(bfqQuotes.size() - 1).tradeDate, provider.currentTradeTime()).getDays();
                                if (intervalTime >= 0 && intervalTime <= 420) {
                                    return ChartUtils.computeQfq(bfqQuotes, hfqQuotes, provider.latestQuote);
                                }
                            }
                            return null;
                        }
                    })
                    .flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDataList) {
                            if (quoteDataList == null) {
                                return loadMergedQuotes(marketCode, fqType);
                            }
                            return Observable.just(quoteDataList);
                        }
                    });
        } else {
            result = loadMergedQuotes(marketCode, fqType);
        }
        return result;
    }

    private Observable<List<QuoteData>> loadMergedQuotes(final String marketCode, final FQType fqType) {
        return Observable.zip(fetchTodayQuotesPrimary(marketCode), fetchTodayQuotesSecondary(marketCode), new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> bfqQuotes, List<QuoteData> hfqQuotes) {
                // For individual stocks, when BFQ has more bars than HFQ the newest BFQ bar is
                // dropped so both series line up; e.g. 101 versus 100 bars becomes 100. Only one
                // bar is removed.
                if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                    if (bfqQuotes != null && !bfqQuotes.isEmpty() && hfqQuotes != null && bfqQuotes.size() > hfqQuotes.size()) {
                        bfqQuotes.remove(bfqQuotes.size() - 1);
                    }
                }
                ChartUtils.prepareQuotes(bfqQuotes, null, QueryType.NORMAL);
                ChartUtils.prepareQuotes(hfqQuotes, null, QueryType.NORMAL);

                List<QuoteData> quotesToReturn;
                // The requested series is returned and the other is stored through handleResult;
                // QFQ stores both and returns the derived series.
                if (fqType == FQType.BFQ) {
                    provider.handleResult(provider.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1w, FQType.HFQ);
                    quotesToReturn = bfqQuotes;
                } else if (fqType == FQType.HFQ) {
                    provider.handleResult(provider.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1w, FQType.BFQ);
                    quotesToReturn = hfqQuotes;
                } else {
                    provider.handleResult(provider.toQuoteDataList(bfqQuotes), QueryType.NORMAL, LineType.k1w, FQType.BFQ);
                    provider.handleResult(provider.toQuoteDataList(hfqQuotes), QueryType.NORMAL, LineType.k1w, FQType.HFQ);
                    quotesToReturn = ChartUtils.computeQfq(bfqQuotes, hfqQuotes, provider.latestQuote);
                    ChartUtils.prepareQuotes(quotesToReturn, null, QueryType.NORMAL);
                }
                return quotesToReturn;
            }
        });
    }

    private Observable<List<QuoteData>> fetchTodayQuotesSecondary(String marketCode) {
        // Both NORMAL requests are anchored on the current trade time, not on any cached date.
        return KlineService.loadHfqWeekKline(marketCode, provider.currentTradeTime().toString());
    }

    private Observable<List<QuoteData>> fetchTodayQuotesPrimary(String marketCode) {
        return KlineService.loadBfqWeekKline(marketCode, provider.currentTradeTime().toString());
    }

    private Observable<List<QuoteData>> loadFutureQuotes(final String marketCode, final FQType fqType) {
        // The gap is measured from the last cached BFQ bar, read before any merge, to 23:00 of the
        // current trade day.
        final QuoteData latestData = provider.getLastQuote(LineType.k1w, FQType.BFQ);
        final int tradeDays = latestData == null ? 0 : Days.daysBetween(latestData.tradeDate,
                provider.currentTradeTime().withHourOfDay(23)).getDays();
        // Example: a 10-day gap gives 10 / 7 + 3 = 4 weeks requested; with no cached bar the gap
        // is 0, estimateTradingDays returns 0 and Math.max raises it to 1.
        int countNeeded = Math.max(1, estimateTradingDays(tradeDays));
        return Observable.zip(
                KlineService.loadBfqWeekKline(marketCode, provider.currentTradeTime().toString(), countNeeded),
                KlineService.loadHfqWeekKline(marketCode, provider.currentTradeTime().toString(), countNeeded),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> bfqFutureQuotes, List<QuoteData> hfqFutureQuotes) {
                        if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                            if (bfqFutureQuotes != null && !bfqFutureQuotes.isEmpty() && hfqFutureQuotes != null && bfqFutureQuotes.size() > hfqFutureQuotes.size()) {
                                bfqFutureQuotes.remove(bfqFutureQuotes.size() - 1);
                            }
                        }

                        // The cached series is passed in so FUTURE preparation can relate the new
                        // bars to existing ones.
                        ChartUtils.prepareQuotes(bfqFutureQuotes, provider.getCachedData(LineType.k1w, FQType.BFQ), QueryType.FUTURE);
                        ChartUtils.prepareQuotes(hfqFutureQuotes, provider.getCachedData(LineType.k1w, FQType.HFQ), QueryType.FUTURE);

                        List<QuoteData> quotesToReturn;
                        if (fqType == FQType.BFQ) {
                            provider.handleResult(provider.toQuoteDataList(hfqFutureQuotes), QueryType.FUTURE, LineType.k1w, FQType.HFQ);
                            quotesToReturn = bfqFutureQuotes;
                        } else if (fqType == FQType.HFQ) {
                            provider.handleResult(provider.toQuoteDataList(bfqFutureQuotes), QueryType.FUTURE, LineType.k1w, FQType.BFQ);
                            quotesToReturn = hfqFutureQuotes;
                        } else {
                            provider.handleResult(provider.toQuoteDataList(bfqFutureQuotes), QueryType.FUTURE, LineType.k1w, FQType.BFQ);
                            provider.handleResult(provider.toQuoteDataList(hfqFutureQuotes), QueryType.FUTURE, LineType.k1w, FQType.HFQ);

                            // An empty BFQ response yields null for QFQ.
                            if (bfqFutureQuotes != null && !bfqFutureQuotes.isEmpty()) {
                                QuoteData firstFutureQuote = bfqFutureQuotes.get(bfqFutureQuotes.size() - 1);
                                // When the newest fetched bar is later than the previously cached
                                // last bar, QFQ is recomputed over the full merged caches;
                                // otherwise only the fetched bars are converted.
                                if (latestData == null || firstFutureQuote.tradeDate.isAfter(latestData.tradeDate)) {
                                    quotesToReturn = ChartUtils.computeQfq(provider.getCachedData(LineType.k1w, FQType.BFQ),
                                            provider.getCachedData(LineType.k1w, FQType.HFQ),
                                            provider.latestQuote);
                                } else {
                                    quotesToReturn = ChartUtils.computeQfq(bfqFutureQuotes, hfqFutureQuotes, provider.latestQuote);
                                }
                                ChartUtils.prepareQuotes(quotesToReturn, provider.getCachedData(LineType.k1w, FQType.QFQ), QueryType.FUTURE);
                            } else {
                                quotesToReturn = null;
                            }
                        }
                        return quotesToReturn;
                    }
                });


    }

    /**
     * Adds three bars of margin to the whole weeks in the gap; a gap of zero or less asks for
     * nothing, and the caller raises that to one.
     */
    private int estimateTradingDays(int tradeDays) {
        if (tradeDays <= 0) {
            return 0;
        }

        return tradeDays / 7 + 3;
    }
}
