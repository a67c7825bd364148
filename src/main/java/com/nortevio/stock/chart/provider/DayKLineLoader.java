/*
 * Builds the daily K-line series for a chart from KlineService data, taking one of three paths by
 * QueryType: NORMAL reads the current series and can reuse cached lists for QFQ, HISTORY pages
 * back from the earliest stored quote, and FUTURE fetches a small batch up to the current time.
 * Each path requests a BFQ and an HFQ list together through Observable.zip, returns the one
 * matching the requested FQType and saves the other through ChartController. For QFQ it saves both
 * and derives the result with ChartUtils.computeQfq. Stored lists, latestQuote and the clock all
 * live in the shared ChartController. The FUTURE path also keeps the first bill map from
 * BillService in extras, which applyBsToLatest later reads.
 */
package com.nortevio.stock.chart.provider;

import android.text.TextUtils;

import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.util.QuotationTypeResolver;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.service.BillService;
import com.nortevio.stock.chart.service.KlineService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class DayKLineLoader {
    /**
     * Shared controller that every path reads stored k1d lists, latestQuote and the current time
     * from, and saves fetched lists back into.
     */
    private ChartController chartData;
    /**
     * Bill map whose "date" and "bs" keys are read by applyBsToLatest; it is filled through
     * setExtras, which loadFutureLines calls with the first bill it receives.
     */
    private HashMap<String,String> extras;

    /******************************************* 日线 *******************************************/

    public DayKLineLoader(ChartController chartData) {
        this.chartData = chartData;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Drops the stored QFQ day, week and month lists once quoteData falls on a new trade day,
     * because QFQ results in this code are computed with chartData.latestQuote as an argument. BFQ
     * and HFQ lists are left in place, and latestQuote itself is not changed here.
     */
    void reloadFqLines(QuoteData quoteData) {
        if (isNewQuote(quoteData)) {
            chartData.clearData(LineType.k1d, FQType.QFQ);
            chartData.clearData(LineType.k1w, FQType.QFQ);
            chartData.clearData(LineType.k1M, FQType.QFQ);
        }
    }

    /**
     * Returns true only for a non-null quote with a non-zero close, and then only when no latest
     * quote exists or the two trade dates differ as yyyy-MM-dd strings. Two times on the same
     * calendar day therefore compare equal, and a quote with close 0 is never new.
     */
    boolean isNewQuote(QuoteData quoteData) {
        return quoteData != null && quoteData.close != 0 &&
                (chartData.latestQuote == null ||
                        !chartData.latestQuote.tradeDate.toString("yyyy-MM-dd").equals(quoteData.tradeDate.toString("yyyy-MM-dd")));
    }

    /**
     * Sets latestQuote.bs only when extras holds a non-empty "date" that, parsed with
     * DateTime.parse, falls on the same calendar day as latestQuote's trade date. In every other
     * case latestQuote is left as is, including before setExtras has been called.
     */
    void applyBsToLatest() {
        if (chartData.latestQuote != null && extras != null && !extras.isEmpty() && !TextUtils.isEmpty(extras.get("date"))
                && DateTime.parse(extras.get("date")).toString("_yyyy_MM_dd").equals(chartData.latestQuote.tradeDate.toString("_yyyy_MM_dd"))) {
            chartData.latestQuote.bs = extras.get("bs");
        }
    }

    /**
     * Picks the fetch path from queryType: NORMAL, FUTURE, or any other value for history. It then
     * wraps the emitted list with createQuoteDataList.
     */
    protected Observable<QuoteDataList> loadDayLines(final CategoryInfo categoryInfo, final LineType lineType, final QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> quotes = null;
        if (queryType == QueryType.NORMAL) {
            quotes = loadAdjustedLines(categoryInfo.id, fqType);
        } else if (queryType == QueryType.FUTURE) {
            quotes = loadFutureLines(categoryInfo.id, fqType);
        } else {  // queryType == QueryType.HISTORY
            quotes = loadDayHistory(categoryInfo.id, fqType);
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
     * The earliest stored k1d quote for fqType supplies the anchor date sent to both endpoints.
     * zip waits for both lists, so one failing request fails the whole page. With no stored first
     * quote, k1d history is marked exhausted and an empty list is emitted without any request.
     */
    private Observable<List<QuoteData>> loadDayHistory(final String marketCode, final FQType fqType) {
        QuoteData first = chartData.getFirstQuoteData(LineType.k1d, fqType);
        if (first != null) {
            return Observable.zip(fetchBackward(marketCode, first), fetchForward(marketCode, first),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                            ChartUtils.prepareQuotes(bfq, null, QueryType.HISTORY);
                            ChartUtils.prepareQuotes(hfq, null, QueryType.HISTORY);
                            List<QuoteData> result = null;
                            // The list not returned is still saved under its own FQType, which
                            // keeps the stored BFQ and HFQ k1d lists paged together.
                            if (fqType == FQType.BFQ) {
                                result = bfq;
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                            } else if (fqType == FQType.HFQ) {
                                result = hfq;
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.HISTORY, LineType.k1d, FQType.BFQ);
                            } else {
                                // For QFQ both raw lists are saved first. The order matters
                                // because computeQfqBase then reads the stored k1d BFQ and HFQ
                                // lists back through getQuotes, together with latestQuote, to get
                                // the base that computeQfq applies to this page.
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.HISTORY, LineType.k1d, FQType.HFQ);
                                chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.HISTORY, LineType.k1d, FQType.BFQ);

                                result = ChartUtils.computeQfq(bfq, hfq,
                                        ChartUtils.computeQfqBase(chartData.getQuotes(LineType.k1d, FQType.BFQ), chartData.getQuotes(LineType.k1d, FQType.HFQ), chartData.latestQuote));
                                ChartUtils.prepareQuotes(result, null, QueryType.HISTORY);
                            }
                            return result;
                        }
                    });
        } else {
            chartData.markNoMoreHistory(LineType.k1d);
            return Observable.just(new ArrayList<QuoteData>());
        }
    }

    /**
     * Requests BFQ day bars anchored at the earliest stored trade date. fetchForward sends the
     * same date to the HFQ endpoint, so both requests share one anchor.
     */
    private Observable<List<QuoteData>> fetchBackward(String marketCode, QuoteData first) {
        return KlineService.loadBfqDayKline(marketCode, first.tradeDate.toString());
    }

    private Observable<List<QuoteData>> fetchForward(String marketCode, QuoteData first) {
        return KlineService.loadHfqDayKline(marketCode, first.tradeDate.toString());
    }

    /**
     * 右复权线、以及前复权特殊处理
     */
    private Observable<List<QuoteData>> loadAdjustedLines(final String marketCode, final FQType fqType) {
        Observable<List<QuoteData>> o;
        if (fqType == FQType.QFQ) {
            o = Observable.zip(chartData.loadCachedQuotes(LineType.k1d, FQType.BFQ), chartData.loadCachedQuotes(LineType.k1d, FQType.HFQ),
                    new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                            //no cache || needNewQuoteData
                            if (bfq == null || bfq.isEmpty() || hfq == null || hfq.isEmpty()
                                    || bfq.size() != hfq.size()
                                    || (Days.daysBetween(bfq.get(bfq.size() - 1).tradeDate, chartData.getCurrentTime())).getDays()<0
                                    || (Days.daysBetween(bfq.get(bfq.size() - 1).tradeDate, chartData.getCurrentTime())).getDays()>60) {
                                // Any of these makes the cache unusable: a missing or empty list,
                                // lists of different lengths, or a last BFQ trade date after the
                                // current time (a negative day count) or more than 60 days old.
                                // Example: 300 cached entries on each side whose last date is 61
                                // days back give 61 > 60, so null is returned.
                                return null;
                            }

                            // A usable cache is converted straight to QFQ with latestQuote, with
                            // no network request.
                            return ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                        }
                    }
            ).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    // null from the zip above signals a fall-back to loadNormalLines. RxJava 1
                    // lets null pass through zip as an item, which lets it serve as this marker.
                    if (quoteDatas == null) {
                        return loadNormalLines(marketCode, fqType);
                    } else {
                        return Observable.just(quoteDatas);
                    }
                }
            });
        } else {
            // BFQ and HFQ skip the cache check and always go to the network.
            o = loadNormalLines(marketCode, fqType);
        }

        return o;
    }

    /**
     * Fetches BFQ and HFQ day lines up to the current time in parallel. The requested FQType picks
     * the list that is returned and the other is saved under NORMAL; for QFQ both are saved and
     * the result comes from computeQfq with latestQuote.
     */
    private Observable<List<QuoteData>> loadNormalLines(final String marketCode, final FQType fqType) {
        return Observable.zip(fetchTodayQuotes(marketCode), fetchTodayFactors(marketCode),
                new Func2<List<QuoteData>, List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq) {
                        List<QuoteData> result = null;
                        if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                            if (bfq != null && !bfq.isEmpty() && hfq != null && bfq.size() > hfq.size()) {
                                bfq.remove(bfq.remove(bfq.size() - 1));
                            }
                        }
                        ChartUtils.prepareQuotes(bfq, null, QueryType.NORMAL);
                        ChartUtils.prepareQuotes(hfq, null, QueryType.NORMAL);
                        if (fqType == FQType.BFQ) {
                            result = bfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                        } else if (fqType == FQType.QFQ) {
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.NORMAL, LineType.k1d, FQType.HFQ);
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                            result = ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                            ChartUtils.prepareQuotes(result, null, QueryType.NORMAL);
                        } else {
                            result = hfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.NORMAL, LineType.k1d, FQType.BFQ);
                        }
                        return result;
                    }
                });
    }

    /**
     * 获取日线未复权数据
     */
    private Observable<List<QuoteData>> fetchTodayQuotes(String marketCode) {
        // The anchor is the current time in Joda's default ISO string form.
        return KlineService.loadBfqDayKline(marketCode, chartData.getCurrentTime().toString());
    }

    /**
     * 获取日线后复权数据
     */
    private Observable<List<QuoteData>> fetchTodayFactors(String marketCode) {
        return KlineService.loadHfqDayKline(marketCode, chartData.getCurrentTime().toString());
    }

    /**
     * Fetches day bars newer than the last stored BFQ k1d quote, with the batch size taken from
     * the number of days since that quote.
     */
    private Observable<List<QuoteData>> loadFutureLines(final String marketCode, final FQType fqType) {
        final QuoteData last = chartData.getLastQuoteData(LineType.k1d, FQType.BFQ);
        // Counts days from the last stored trade date to hour 23 of the current day, so a last
        // quote stamped earlier in a day N days back counts as N whole days. Example: 3 days back
        // gives 3, which rounds to 10; with no stored quote the count is 0.
        final int count = last == null ? 0 : (Days.daysBetween(last.tradeDate, chartData.getCurrentTime().withHourOfDay(23))).getDays();
        int finalCount = roundFetchSize(count);
        // roundFetchSize yields 0 both for no gap and for gaps over 100 days, and this floor turns
        // either into a one-bar request: 150 days gives 0, then 1.
        finalCount = Math.max(1, finalCount);
        // The bill request is zipped with both K-line requests, so the batch is emitted only after
        // all three complete.
        return Observable.zip(KlineService.loadBfqDayKline(marketCode, finalCount, chartData.getCurrentTime().toString()),
                KlineService.loadHfqDayKline(marketCode, finalCount, chartData.getCurrentTime().toString()),
                BillService.getIndividualBs(marketCode),
                new Func3<List<QuoteData>, List<QuoteData>, List<HashMap>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> bfq, List<QuoteData> hfq,
                                                List<HashMap> bills) {
                        if (bills != null && !bills.isEmpty()) {
                            setExtras(bills.get(0));
                        }
                        List<QuoteData> result = null;
                        // For INDIVIDUAL codes a BFQ list longer than the HFQ list loses exactly
                        // one trailing entry: 11 against 10 leaves 10, and 12 against 10 leaves
                        // 11.
                        if (QuotationTypeResolver.resolve(marketCode) == QuotationType.INDIVIDUAL) {
                            if (bfq != null && !bfq.isEmpty() && hfq != null && bfq.size() > hfq.size()) {
                                bfq.remove(bfq.size() - 1);
                            }
                        }
                        // FUTURE preparation receives the stored list of the same FQType, unlike
                        // the NORMAL and HISTORY paths, which pass null.
                        ChartUtils.prepareQuotes(bfq, chartData.getQuotes(LineType.k1d, FQType.BFQ), QueryType.FUTURE);
                        ChartUtils.prepareQuotes(hfq, chartData.getQuotes(LineType.k1d, FQType.HFQ), QueryType.FUTURE);
                        if (fqType == FQType.BFQ) {
                            result = bfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                        } else if (fqType != FQType.HFQ) {
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(hfq), QueryType.FUTURE, LineType.k1d, FQType.HFQ);
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.FUTURE, LineType.k1d, FQType.BFQ);
                            if (!bfq.isEmpty()) {
                                // If the batch ends no later than the previous last quote, QFQ is
                                // computed from the batch alone. If it reaches a later date, or
                                // nothing was stored before, QFQ is recomputed over the whole
                                // stored BFQ and HFQ series read back after the saves above.
                                if (last != null && !bfq.get(bfq.size() - 1).tradeDate.isAfter(last.tradeDate)) {
                                    result = ChartUtils.computeQfq(bfq, hfq, chartData.latestQuote);
                                } else {
                                    result = ChartUtils.computeQfq(chartData.getQuotes(LineType.k1d, FQType.BFQ), chartData.getQuotes(LineType.k1d, FQType.HFQ), chartData.latestQuote);
                                }
                                // The result is prepared against the stored QFQ k1d list. An empty
                                // BFQ batch leaves result null.
                                ChartUtils.prepareQuotes(result, chartData.getQuotes(LineType.k1d, FQType.QFQ), QueryType.FUTURE);
                            }
                        } else {
                            result = hfq;
                            chartData.saveQuoteDataList(chartData.createQuoteDataList(bfq), QueryType.FUTURE, LineType.k1d, FQType.BFQ);
                        }
                        return result;
                    }
                });
    }

    /**
     * Rounds a day gap up to a request size: 1–10 gives 10, 11–50 gives 50 and 51–100 gives 100.
     * Zero, negative values and anything above 100 all give 0.
     */
    private int roundFetchSize(int size) {
        int result = 0;
        if (size > 0) {
            if (size <= 10) {
                result = 10;
            } else if (size <= 50) {
                result = 50;
            } else if (size <= 100) {
                result = 100;
            }
        }
        return result;
    }
}
