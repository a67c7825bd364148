/*
 * Builds K-line series for the chart controller from remote day and average-line loads, and keeps
 * the latest index quote pushed over the quotation socket. fetchKLine routes by line type. Average
 * lines come from the avg load with nonpositive closes removed and times moved back eight hours.
 * Day, week and month lines all start from day quotes, and week and month are rolled up from
 * cached or freshly loaded day data. NORMAL queries load a full history, while FUTURE queries load
 * only enough days to cover the gap since the controller's last cached day. lastQuote stays null
 * until start or resume has registered the listener and a matching index arrives; fetchFullKLine
 * merges it into the controller's stored quotes.
 */
package com.nortevio.stock.chart.provider;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.ngt.quotation.socket.QuotationSocketListener;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.Subscriptions;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.service.KLineService;
import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.util.QuoteDataConverter;
import com.nortevio.stock.chart.util.QuoteDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;

public class KLineProvider {

    private ChartController controller;
    /**
     * Most recent quote pushed over the socket for this category, read by fetchFullKLine to extend
     * the stored quotes.
     */
    private QuoteData lastQuote;
    /**
     * Receives the list produced by the average-line conversion; each load replaces it rather than
     * appending.
     */
    private List<QuoteData> cachedQuotes = new ArrayList<>();

    /**
     * Current socket subscription; stopSocket cancels and clears it so a restart replaces the old
     * subscription.
     */
    private Subscription quoteSocket;

    public KLineProvider(ChartController controller) {
        this.controller = controller;
    }

    /**
     * Any other line type leaves a null source, as does a query type other than NORMAL or FUTURE
     * for day, week or month lines.
     */
    public Observable<QuoteDataList> fetchKLine(final QueryType queryType, LineType lineType, FQType fqType) {
        Observable<List<QuoteData>> observable = null;
        if (lineType == LineType.avg) {
            observable = fetchMinutesKLine(queryType);
        } else if (lineType == LineType.k1d) {
            observable = fetchDayKLineFQ(queryType, fqType);
        } else if (lineType == LineType.k1w) {
            observable = fetchWeeksKLineFQ(queryType, fqType);
        } else if (lineType == LineType.k1M) {
            observable = fetchMonthKLineFQ(queryType, fqType);
        }

        // A null source becomes a single null emission, so subscribers still receive the
        // controller's empty list instead of no emission.
        if (observable == null) {
            observable = Observable.<List<QuoteData>>just(null);
        }
        return observable.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quotes) {
                if (quotes != null) {
                    return controller.toQuoteDataList(quotes);
                } else {
                    return controller.emptyQuoteDataList();
                }
            }
        });
    }

    /**
     * For NORMAL, cached day quotes are reused when the last trade date is 0 to 1800 days before
     * the current time; otherwise day quotes are reloaded, saved as k1d and rolled into months.
     * For example, a cache ending 30 days ago is reused, while one ending 2000 days ago, or dated
     * after now (a negative count), triggers a reload.
     */
    private Observable<List<QuoteData>> fetchMonthKLineFQ(final QueryType queryType, final FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            return controller.loadCachedQuotes(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        QuoteData lastQuote = quoteDatas.get(quoteDatas.size() - 1);
                        int days = Days.daysBetween(lastQuote.tradeDate, controller.getCurrentTime()).getDays();
                        if (days >= 0 && days <= 1800) {
                            return Observable.just(ChartUtils.toMonthQuotes(quoteDatas));
                        }
                    }

                    // The fresh day list is saved under k1d before conversion, so later week or
                    // month requests can reuse it; an empty load yields an empty list, not null.
                    return fetchDayKLineFQ(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            Observable<List<QuoteData>> observable;
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                controller.saveQuotes(controller.toQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                observable = Observable.just(ChartUtils.toMonthQuotes(quoteDatas));
                            } else {
                                observable = Observable.just(new ArrayList<QuoteData>());
                            }
                            return observable;
                        }
                    });
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            // FUTURE loads only the missing days and saves them, then converts the k1d list the
            // controller returns after saving, so the result covers both stored and new days.
            return fetchDayKLineFQ(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        controller.saveQuotes(controller.toQuoteDataList(quoteDatas), queryType, LineType.k1d, fqType);
                    }

                    return ChartUtils.toMonthQuotes(controller.getQuotes(LineType.k1d, fqType));
                }
            });
        } else {
            // Other query types return null, which fetchKLine turns into the empty result.
            return null;
        }
    }

    /**
     * Same flow as the month fetcher, but with a 420-day freshness window and a weekly roll-up.
     */
    private Observable<List<QuoteData>> fetchWeeksKLineFQ(final QueryType queryType, final FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            return controller.loadCachedQuotes(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        QuoteData lastQuote = quoteDatas.get(quoteDatas.size() - 1);
                        int days = Days.daysBetween(lastQuote.tradeDate, controller.getCurrentTime()).getDays();
                        if (days >= 0 && days <= 420) {
                            return Observable.just(ChartUtils.toWeekQuotes(quoteDatas));
                        }
                    }

                    return fetchDayKLineFQ(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteDatas) {
                            Observable<List<QuoteData>> observable;
                            if (quoteDatas != null && !quoteDatas.isEmpty()) {
                                controller.saveQuotes(controller.toQuoteDataList(quoteDatas), QueryType.NORMAL, LineType.k1d, fqType);
                                observable = Observable.just(ChartUtils.toWeekQuotes(quoteDatas));
                            } else {
                                observable = Observable.just(new ArrayList<QuoteData>());
                            }
                            return observable;
                        }
                    });
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            return fetchDayKLineFQ(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        controller.saveQuotes(controller.toQuoteDataList(quoteDatas), queryType, LineType.k1d, fqType);
                    }

                    return ChartUtils.toWeekQuotes(controller.getQuotes(LineType.k1d, fqType));
                }
            });
        } else {
            return null;
        }
    }

    /**
     * NORMAL loads day quotes up to the current time, passed as a string. FUTURE sizes the request
     * from the gap since the last cached k1d quote. Other query types return null.
     */
    private Observable<List<QuoteData>> fetchDayKLineFQ(final QueryType queryType, final FQType fqType) {
        Observable<List<QuoteData>> observable = null;
        if (queryType == QueryType.NORMAL) {
            String date = controller.getCurrentTime().toString();

            observable = KLineService.loadDayKline(date, controller.categoryInfo).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteDatas) {
                    // Only non-empty results are prepared; null or empty lists pass through
                    // unchanged.
                    if (quoteDatas != null && !quoteDatas.isEmpty()) {
                        List<QuoteData> lastCached = null;
                        if (controller.categoryInfo.type == 1) {
                            ChartUtils.prepareQuotes(quoteDatas, lastCached, QueryType.NORMAL);
                        } else {
                            ChartUtils.prepareQuotes(quoteDatas, lastCached, QueryType.NORMAL);
                        }
                    }
                    return quoteDatas;
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            QuoteData lastCached = controller.getLastQuote(LineType.k1d, fqType);
            // Counts whole days from the last cached trade date to 23:00 today; with no cached
            // quote the count is 0 and nothing is requested. Example: a quote cached at 00:00 two
            // days earlier gives 2 days, which rounds to a request of 10.
            int nDayCount = lastCached == null ? 0 : Days.daysBetween(lastCached.tradeDate, controller.getCurrentTime().withHourOfDay(23)).getDays();
            nDayCount = roundUpDayCount(nDayCount);

            // Clamps at zero, so only a positive rounded count leads to a request.
            nDayCount = Math.max(0, nDayCount + 0);
            if (nDayCount > 0) {
                observable = KLineService.loadDayKline(controller.getCurrentTime().toString(), controller.categoryInfo, nDayCount).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<QuoteData> quoteDatas) {
                        if (quoteDatas != null && !quoteDatas.isEmpty()) {
                            // The controller's current k1d list is handed to preparation together
                            // with the new quotes.
                            List<QuoteData> lastCached = controller.getQuotes(LineType.k1d, fqType);
                            if (controller.categoryInfo.type == 1) {
                                ChartUtils.prepareQuotes(quoteDatas, lastCached, QueryType.NORMAL);
                            } else {
                                ChartUtils.prepareQuotes(quoteDatas, lastCached, QueryType.NORMAL);
                            }
                        }
                        return quoteDatas;
                    }
                });
            } else {
                // A gap of zero days, or one beyond 100, yields an empty list without a request.
                observable = Observable.just(new ArrayList<QuoteData>());
            }
        }

        return observable;
    }

    /**
     * Buckets a day gap into a request size of 10, 50 or 100 bars; zero, negative gaps and gaps
     * over 100 give 0. Example: 7 gives 10, 11 gives 50, 100 gives 100, 101 gives 0.
     */
    private int roundUpDayCount(int nDayDiff) {
        int nKLineSize = 0;
        if (nDayDiff > 0) {
            if (nDayDiff <= 10) {
                nKLineSize = 10;
            } else if (nDayDiff <= 50) {
                nKLineSize = 50;
            } else if (nDayDiff <= 100) {
                nKLineSize = 100;
            }
        }

        return nKLineSize;
    }

    /**
     * The query type is ignored; the avg line always comes from a full load.
     */
    private Observable<List<QuoteData>> fetchMinutesKLine(QueryType queryType) {
        return KLineService.loadAvg(controller.categoryInfo).map(convertBjTimeFunc);
    }

    /**
     * Mutates the loaded list in place: entries with a close of zero or less are dropped, and
     * every remaining trade date moves back eight hours. The list must not be null.
     */
    private Func1<List<QuoteData>, List<QuoteData>> convertBjTimeFunc
            = new Func1<List<QuoteData>, List<QuoteData>>() {
        @Override
        public List<QuoteData> call(List<QuoteData> quoteDatas) {
            ListIterator<QuoteData> it = quoteDatas.listIterator();
            while (it.hasNext()) {
                QuoteData quoteData = it.next();
                if (quoteData.close <= 0) {
                    it.remove();
                } else {
                    // DateTime is immutable, so the shifted value has to be assigned back to the
                    // quote.
                    quoteData.tradeDate = quoteData.tradeDate.minusHours(8);
                }
            }

            cachedQuotes = quoteDatas;
            return quoteDatas;
        }
    };

    /**
     * Starts from the controller's BFQ quotes whatever fqType is passed, then merges lastQuote by
     * line type; an unknown line type returns null.
     */
    public List<QuoteData> fetchFullKLine(LineType lineType, FQType fqType) {
        List<QuoteData> originalQuotes = controller.getQuotes(lineType, FQType.BFQ);

        if (lineType == LineType.avg) {
            return fetchFullMinuteKLine(originalQuotes);
        } else if (lineType == LineType.k1d) {
            return QuoteDataUtil.mergeDay(originalQuotes, lastQuote);
        } else if (lineType == LineType.k1w) {
            return QuoteDataUtil.mergeWeek(originalQuotes, lastQuote);
        } else if (lineType == LineType.k1M) {
            return QuoteDataUtil.mergeMonth(originalQuotes, lastQuote);
        }

        return null;
    }

    /**
     * With no pushed quote the stored list is returned as is; with no stored minutes the result is
     * a list holding only lastQuote.
     */
    private List<QuoteData> fetchFullMinuteKLine(List<QuoteData> originalQuotes) {
        if (lastQuote == null) {
            return originalQuotes;
        }

        if (originalQuotes == null || originalQuotes.isEmpty()) {
            if (originalQuotes == null) {
                originalQuotes = new ArrayList<>();
            }
            originalQuotes.add(lastQuote);
            return originalQuotes;
        }
        QuoteData lastMinLineData = originalQuotes.get(originalQuotes.size() - 1);

        // Moves the last minute's time into the EST zone and subtracts 11 hours. The pushed quote
        // is used only when its calendar day equals that shifted day and its hour is before 16;
        // otherwise the list is returned unchanged.
        DateTime est = lastMinLineData.tradeDate.withZone(DateTimeZone.forID("EST"));
        DateTime utc = est.minusHours(11);
        DateTime lastQuoteDateTime = lastQuote.tradeDate.withTimeAtStartOfDay();
        if (lastQuoteDateTime.equals(utc.withTimeAtStartOfDay()) && lastQuote.tradeDate.getHourOfDay() < 16) {
            // A quote later than the shifted last minute with its seconds set to 59 becomes a new
            // point; otherwise it overwrites that minute's close. Example: for a shifted minute of
            // 10:30:00, a quote at 10:31:05 is appended and one at 10:30:40 updates the close.
            if (DateTimeComparator.getInstance().compare(lastQuote.tradeDate, utc.withSecondOfMinute(59)) > 0) {
                originalQuotes.add(lastQuote);
            } else {
                fillQuoteData(lastMinLineData, lastQuote);
            }
        }

        return originalQuotes;
    }

    /**
     * Only the close is copied; the stored minute keeps its other fields.
     */
    private void fillQuoteData(QuoteData lastMinLineData, QuoteData lastQuote) {
        lastMinLineData.close = lastQuote.close;
    }

    /**
     * start and resume both drop any current subscription before subscribing again.
     */
    public void start() {
        stopSocket();
        startSocket();
    }

    public void resume() {
        stopSocket();
        startSocket();
    }

    /**
     * Registers the listener, then subscribes by code: a category of type 1 goes through the index
     * subscription, any other through the stock subscription with a lower-cased code.
     */
    private void startSocket() {
        QuotationSocketClient.getInstance().addListener(indexListener);
        if (controller.categoryInfo.type == 1) {
            quoteSocket = Subscriptions.subscribeIndex(controller.categoryInfo.getCode());
        } else {
            quoteSocket = Subscriptions.subscribeStock(controller.categoryInfo.getCode().toLowerCase());
        }
    }

    private void stopSocket() {
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
            quoteSocket = null;
        }
    }

    /**
     * Reacts only to US and HK index pushes whose code matches the category code, ignoring case.
     * Each match stores the quote and asks for a FUTURE avg load.
     */
    private QuotationSocketListener indexListener = new QuotationSocketListener() {

        @Override
        protected void onUSIndex(USIndex index) {
            super.onUSIndex(index);
            if (index.code.equalsIgnoreCase(controller.categoryInfo.getCode())) {
                QuoteData usIndexQuote = QuoteDataConverter.fromUSIndex(index);
                refreshQuote(usIndexQuote);
                refreshAvgLine();
            }
        }

        @Override
        protected void onHKIndex(HKIndex index) {
            super.onHKIndex(index);
            if (index.code.equalsIgnoreCase(controller.categoryInfo.getCode())) {
                QuoteData usIndexQuote = QuoteDataConverter.fromHKIndex(index);
                refreshQuote(usIndexQuote);
                refreshAvgLine();
            }
        }
    };

    private void refreshAvgLine() {
        controller.startLoad(LineType.avg, QueryType.FUTURE, FQType.BFQ);
    }

    /**
     * preClose goes into the shared category info before the quote is stored and published, so the
     * controller sees the new previous close when it handles the update.
     */
    private void refreshQuote(QuoteData quoteData) {
        controller.categoryInfo.preClose = quoteData.preClose;
        lastQuote = quoteData;
        controller.updateQuote(lastQuote);
    }
}
