/*
 * Supplies intraday minute lines and five-day minute lines to the chart controller. Live data
 * arrives through a listener that subscribe registers. Minute-line pushes replace minuteQuotes and
 * notify the controller while active, quote pushes store longQuotation and set preClose, and info
 * pushes store quotationInfo. fetchKLine returns the pushed minutes for avg; for other types it
 * loads five days of time data on NORMAL or reuses the controller's avg5d list. fetchFullKLine
 * patches the minutes with the latest quotation or merges them onto the five-day series, and the
 * patching step reads minLine, so a minute line has to arrive first.
 */
package com.nortevio.stock.chart.provider;

import android.util.Log;

import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.ngt.quotation.socket.QuotationSocketListener;
import com.nortevio.ngt.quotation.socket.Subscription;
import com.nortevio.ngt.quotation.socket.Subscriptions;
import com.nortevio.socket.core.SocketMessage;
import com.nortevio.ngt.quotation.utils.QuotationUtils;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.util.QuoteDataUtil;
import com.nortevio.stock.chart.util.QuoteDataConverter;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;
import com.lorneza.httpprovider.ApiFactory;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Func1;

public class MinuteLineProvider {

    /**
     * Last info push for this category; a status of 3 makes the avg line empty.
     */
    protected QuotationInfo quotationInfo;
    /**
     * Latest quotation push, used to fill leading empty prices and to patch or extend the last
     * minute.
     */
    protected LongQuotation longQuotation;
    /**
     * Points converted from the latest minute-line push; null until the first one arrives.
     */
    private List<QuoteData> minuteQuotes;

    private ChartController controller;
    private Subscription quoteSocket;
    /**
     * Raw latest minute-line push; its totalVolume is subtracted from the quotation volume when a
     * point is patched.
     */
    private MinLine minLine;

    /**
     * True between subscribe and unsubscribe; minute pushes reach the controller only while it is
     * set.
     */
    private boolean active;

    public MinuteLineProvider(ChartController controller) {
        this.controller = controller;
    }

    public void start() {

    }

    /**
     * Replaces any earlier subscription with one covering the ml_ topic, the bare id and the id
     * with an _i suffix, which are the same three topics shouldProcess accepts.
     */
    public void subscribe() {
        active = true;
        QuotationSocketClient.getInstance().addListener(socketListener);
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
        quoteSocket = Subscriptions.subscribeTopics("ml_" + controller.categoryInfo.id, controller.categoryInfo.id, controller.categoryInfo.id + "_i");
    }

    /**
     * Cancels the subscription but keeps the field; a later subscribe cancels it again before
     * resubscribing.
     */
    public void unsubscribe() {
        active = false;
        if (quoteSocket != null) {
            quoteSocket.unsubscribe();
        }
        QuotationSocketClient.getInstance().removeListener(socketListener);
    }

    public void stop() {

    }

    /**
     * avg wraps whatever minute list was last pushed, which can be null; every other line type
     * goes to the five-day fetch.
     */
    public Observable<QuoteDataList> fetchKLine(QueryType queryType, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            return Observable.just(controller.toQuoteDataList(minuteQuotes));
        } else {
            return fetchAvg5DayLine(queryType);
        }
    }

    /**
     * NORMAL requests five days of time data for the category's ei, then converts and prepares
     * them, and a null data field maps to the empty list. Other query types wrap the controller's
     * stored avg5d list without a request.
     */
    private Observable<QuoteDataList> fetchAvg5DayLine(final QueryType queryType) {
        Observable observable;
        if (queryType == QueryType.NORMAL) {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("Ei", controller.categoryInfo.ei);
            params.put("DayNum", 5);
            observable = ApiFactory.getCaiXun99Api().getMulDayTimeDatas(params).map(new Func1<CxResult<List<FdzqQuotation>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(CxResult<List<FdzqQuotation>> cxResult) {
                    if (cxResult.data != null) {
                        List<QuoteData> quotes = ChartUtils.convertQuotations(cxResult.data);

                        ChartUtils.prepareQuotes(quotes, null, QueryType.NORMAL);
                        return controller.toQuoteDataList(quotes);
                    } else {
                        return controller.emptyQuoteDataList();
                    }
                }
            });
        } else {
            QuoteDataList quoteDataList = controller.toQuoteDataList(controller.getQuotes(LineType.avg5d, FQType.BFQ));
            observable = Observable.just(quoteDataList);
        }

        return observable;
    }

    public List<QuoteData> fetchFullKLine(LineType lineType, FQType fqType) {
        List<QuoteData> avg5DayLine;
        // Without pushed minutes, the stored five-day list is used. If the stored list's last
        // point falls on the same calendar day as the first pushed minute, it is returned as is;
        // otherwise the pushed minutes are merged onto it.
        if (lineType == LineType.avg5d) {
            List<QuoteData> feedQuotePrices = this.minuteQuotes;
            if (feedQuotePrices == null || feedQuotePrices.isEmpty()) {
                avg5DayLine = controller.getQuotes(LineType.avg5d, fqType);
            } else {
                QuoteData lastQuote = controller.getLastQuote(LineType.avg5d, fqType);
                QuoteData startQuote = feedQuotePrices.get(0);
                if (lastQuote != null && DateTimeComparator.getDateOnlyInstance().compare(lastQuote.tradeDate, startQuote.tradeDate) == 0) {
                    // 前几天的数据已经加载
                    avg5DayLine = controller.getQuotes(lineType, fqType);
                } else {
                    // 前几天的数据还没有载入
                    int nSize = controller.getQuotes(lineType, fqType).size();
                    // When the stored series holds more than four day sizes plus ten points, its
                    // first day is dropped before merging. Example: with a day size of 240, more
                    // than 970 stored points drops the first 240.
                    if (nSize > controller.categoryInfo.getDaySize() * 4 + 10) {
                        avg5DayLine = QuoteDataUtil.merge(LineType.avg5d, controller.getQuotes(lineType, fqType).subList(controller.categoryInfo.getDaySize(), nSize), feedQuotePrices);
                    } else {
                        avg5DayLine = QuoteDataUtil.merge(LineType.avg5d, controller.getQuotes(lineType, fqType), feedQuotePrices);
                    }
                }
            }
        } else if (lineType == LineType.avg) {
            if (quotationInfo != null && quotationInfo.status == 3) {
                return new ArrayList<>();
            }

            List<QuoteData> quotes = this.minuteQuotes;
            // Leading zero prices are filled from longQuotation before the empty check;
            // fillMissingPrices returns early on null or empty input.
            fillMissingPrices(quotes);
            if (quotes == null || quotes.isEmpty()) {
                return new ArrayList<>();
            }

            if (longQuotation != null) {
                QuoteData last = quotes.get(quotes.size() - 1);

                DateTimeComparator comparator = DateTimeComparator.getTimeOnlyInstance();
                // Compares times of day only. If the last minute, moved back four hours, is still
                // later than the quotation time, the whole list becomes one point built from the
                // quotation.
                if (comparator.compare(last.tradeDate.minusHours(4), longQuotation.getDateTime()) > 0) {
                    // 使用longQuotation替换minuteQuotes所有
                    quotes = Lists.newArrayList(QuoteDataConverter.fromQuotation(longQuotation));
                } else {
                    // Below 241 points, a quotation later than the last minute's end is appended
                    // for INDIVIDUAL instruments only, on a copy so minuteQuotes itself does not
                    // grow; an earlier quotation overwrites the last minute in place. At 241 or
                    // more points nothing changes.
                    if (quotes.size() < 241) {
                        // 使用longQuotation补齐minuteQuotes
                        if (comparator.compare(longQuotation.getDateTime(), last.tradeDate.withSecondOfMinute(59)) > 0) {
                            if (QuotationUtils.getQuotationType(controller.categoryInfo.id) == QuotationType.INDIVIDUAL) {
                                quotes = new ArrayList(quotes);
                                quotes.add(toQuoteData(longQuotation));
                            }

                        } else {
                            fillQuoteData(last, this.longQuotation);
                        }
                    }
                }
            }

            return quotes;
        } else {
            avg5DayLine = null;
        }
        return avg5DayLine;
    }

    /**
     * Replaces each nonpositive close, and its avg, with the quotation close until the first
     * positive close, so only the leading gap is filled. Example: closes 0, 0, 10.2 become q, q,
     * 10.2, where q is the quotation close.
     */
    private void fillMissingPrices(List<QuoteData> quotes) {
        if (longQuotation == null || quotes == null || quotes.isEmpty()) {
            return;
        }

        for (QuoteData item : quotes) {
            if (item.close <= 0) {
                item.close = longQuotation.close;
                item.avg = longQuotation.close;
            } else {
                break;
            }
        }
    }

    /**
     * Builds a point from the quotation, then applies the same close, average and volume patch
     * used for the last minute.
     */
    private QuoteData toQuoteData(Quotation quotation) {
        QuoteData quoteData = QuoteDataConverter.fromQuotation(quotation);
        fillQuoteData(quoteData, quotation);
        return quoteData;
    }

    /**
     * For INDIVIDUAL instruments, avg is money divided by volumn, falling back to now when that is
     * 0, and volume is volumn divided by 100 minus the minute line's total, floored at 0. Example:
     * a volumn of 150000 and a totalVolume of 1200 give 1500 minus 1200, so 300.
     */
    private void fillQuoteData(QuoteData last, Quotation quotation) {
        last.quotePrice = true;

        double quotationVolume = quotation.volumn / 100.0F;
        double feedVolume = minLine.totalVolume;
        double volume = quotationVolume - feedVolume;
        volume = Math.max(volume, 0);

        // Uses now, or close when now is 0.
        last.close = quotation.now != 0 ? quotation.now : quotation.close;

        if (QuotationUtils.getQuotationType(controller.categoryInfo.id) == QuotationType.INDIVIDUAL) {
            last.avg = quotation.volumn != 0 ? quotation.money / quotation.volumn : 0;
            last.avg = last.avg == 0 ? quotation.now : last.avg;
            last.volume = volume;
            Log.i("fixData", "volume: " + volume + ", avg" + last.avg);
        }
    }

    /**
     * The callbacks still check the lower-cased market code against the category id, because
     * shouldProcess filters only by topic.
     */
    private QuotationSocketListener socketListener = new QuotationSocketListener() {

        @Override
        protected boolean shouldProcess(SocketMessage message, String topic) {
            return (topic.startsWith("ml_") && topic.substring("ml_".length()).equals(controller.categoryInfo.id)) ||
                    (topic.equals(controller.categoryInfo.id)) ||
                    (topic.equals(controller.categoryInfo.id + "_i"));
        }

        @Override
        protected void onQuoteInfo(QuotationInfo quoteInfo) {
            super.onQuoteInfo(quoteInfo);
            if (quoteInfo.getMarketCode().toLowerCase().equals(controller.categoryInfo.id)) {
                quotationInfo = quoteInfo;
            }
        }

        @Override
        protected void onQuotePrice(LongQuotation longQuotation) {
            super.onQuotePrice(longQuotation);

            if (longQuotation.getMarketCode().toLowerCase().equals(controller.categoryInfo.id)) {
                controller.categoryInfo.preClose = longQuotation.close;
                MinuteLineProvider.this.longQuotation = longQuotation;
                controller.updateQuote(QuoteDataConverter.fromQuotation(MinuteLineProvider.this.longQuotation));
            }
        }

        @Override
        protected void onMinuteLine(MinLine minLine) {
            super.onMinuteLine(minLine);
            // minLine is stored before conversion, and convertMinLine fills leading gaps from
            // longQuotation if one has arrived. The controller is notified only while active and
            // showing avg or avg5d, always as a FUTURE BFQ update for its current line type.
            MinuteLineProvider.this.minLine = minLine;
            MinuteLineProvider.this.minuteQuotes = convertMinLine(minLine);
            if (active && (controller.lineType == LineType.avg || controller.lineType == LineType.avg5d)) {
                controller.notifyDataReceived(MinuteLineProvider.this.minuteQuotes, controller.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    };

    /**
     * Keeps every point up to and including the first positive price, then skips any later point
     * with a price of zero or less. Example: prices 0, 5, 0, 6 give 0, 5, 6, and the leading 0 is
     * filled if a quotation is stored.
     */
    private List<QuoteData> convertMinLine(MinLine minLine) {
        List<QuoteData> quotes = new ArrayList<>();

        boolean begin = false;
        for (MinLine.Data data : minLine.datas) {
            if (data.price > 0) {
                begin = true;
            } else {
                if (begin) {
                    continue;
                }
            }

            quotes.add(convertMinLineData(data));
        }

        fillMissingPrices(quotes);
        return quotes;
    }

    private QuoteData convertMinLineData(MinLine.Data data) {
        QuoteData quoteData = new QuoteData();
        quoteData.close = (float) data.price;
        quoteData.avg = (float) data.avgPrice;

        DateTime now = controller.getCurrentTime();
        // Takes the time of day from the data and the date from the controller's current time, so
        // every point lands on today.
        quoteData.tradeDate = data.getDateTime().withDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        quoteData.volume = Math.max(data.volume, 0);
        return quoteData;
    }
}
