/*
 * Supplies chart quotes for one stock to a ChartController by combining HTTP k-line and intraday
 * history, socket k-line supplements, and socket pushes. queryQuoteData routes each request by
 * line type and query type to an HTTP fetch, a socket subscription or an empty list, and the
 * caller hands the resulting QuoteDataList to the controller. The push listener, registered by
 * start and removed by stop, stores k-line and intraday pushes per line type in quoteCache and
 * keeps the latest statistics and dyna quote. getQuoteList later merges the controller's stored
 * quotes with that cache and with one quote built from the latest dyna and statistics.
 */
package com.nortevio.stock.chart.provider;

import android.util.Log;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartUtils;
import com.nortevio.stock.chart.util.QuoteDataUtil;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.httpprovider.ApiFactory;
import com.lorneza.socketprovider.ConnectionManager;
import com.lorneza.socketprovider.QuoteConverter;
import com.lorneza.socketprovider.QuoteMessage;
import com.lorneza.socketprovider.RequestFactory;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.socketprovider.RxQuotes;
import com.lorneza.socketprovider.listener.MessageListener;
import com.lorneza.socketprovider.listener.QuoteListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class QuoteDataProxy {
    private ChartController controller;
    /**
     * Latest statistics push, written by onStatistics and combined with dynaQuotation by
     * QuoteDataUtil.fromDyna to build the assist quote.
     */
    private Stock.Statistics statistics;
    /**
     * Latest dyna push, written by onDyna; its time is the reference date that
     * checkAvgSameTradeDate compares stored intraday quotes against.
     */
    private DynaQuotation dynaQuotation;
    /**
     * Quotes that came only from socket pushes, keyed by line type; getQuoteList merges them over
     * the controller's stored history, and the avg entry is reset to an empty list when the
     * trading date changes.
     */
    private HashMap<LineType, List<QuoteData>> quoteCache = new HashMap<>();

    /**
     * Set by start and cleared by stop; onKlineDatas only notifies the controller while it is
     * true, whereas onMinDatas and onDyna do not check it.
     */
    private boolean running;

    private RequestHandle klineSubscription; //K线推送
    private RequestHandle dynaSubscription; //分时推送

    public QuoteDataProxy(ChartController controller) {
        this.controller = controller;
    }

    /**
     * Builds the list to draw for one line type: the controller's stored quotes are merged with
     * pushed quotes and with an assist quote made from the last dyna and statistics pushes, using
     * a merge helper chosen per line type.
     */
    public List<QuoteData> getQuoteList(LineType line, FQType fqType) {
        QuoteData assistQuote = QuoteDataUtil.fromDyna(dynaQuotation, statistics);
        // fromDyna can return null, so preClose (set by onStatistics) is copied only onto a real
        // quote.
        if (assistQuote != null) {
            assistQuote.preClose = controller.stockInfo.preClose;
        }
        List<QuoteData> resList;
        if (line == LineType.avg) {//分时
            resList = QuoteDataUtil.mergeAvg(controller.getQuoteDatas(line, fqType), assistQuote);
        } else if (line == LineType.avg5d) {//五日
            // The five-day chart takes today's intraday quotes, with the assist quote merged in,
            // and appends them to the stored five-day series.
            List<QuoteData> avgQuotes = QuoteDataUtil.mergeAvg(controller.getQuoteDatas(LineType.avg, fqType), assistQuote);
            if (avgQuotes == null || avgQuotes.isEmpty()) {
                resList = controller.getQuoteDatas(line, fqType);
            } else {
                QuoteData quoteData = controller.getLastQuoteData(line, fqType);
                QuoteData firstQuote = avgQuotes.get(0);
                // If the stored five-day series already ends on the same calendar day as today's
                // first intraday quote, today is already part of it and no merge is done.
                if (quoteData != null && DateTimeComparator.getDateOnlyInstance().compare(quoteData.tradeDate, firstQuote.tradeDate) == 0) {//五日最后的数据的时间跟分时第一条数据时间一样
                    resList = controller.getQuoteDatas(line, fqType);//直接返回五日的
                } else {
                    int minQuoteCount = controller.getQuoteDataSize(line, fqType);//计算总共多少数据
                    // Example with getDaySize() of 100: 600 stored quotes gives 600/100 = 6 days,
                    // minus 4 = 2, so subList(200, 600) keeps the last 400 quotes; 650 quotes also
                    // gives 6 days and keeps subList(200, 650), 450 quotes, and the intraday day
                    // is appended after them.
                    if (minQuoteCount > controller.stockInfo.getDaySize() * 4) {//多于四天的数据时只保留最近四天
                        int days = minQuoteCount / controller.stockInfo.getDaySize();
                        days = days - 4;
                        resList = QuoteDataUtil.merge(LineType.avg5d, controller.getQuoteDatas(line, fqType).subList(days * controller.stockInfo.getDaySize(), minQuoteCount), avgQuotes);
                    } else {
                        resList = QuoteDataUtil.merge(LineType.avg5d, controller.getQuoteDatas(line, fqType), avgQuotes);
                    }
                }
            }
        } else {
            // K-line types merge the controller's history with the pushed cache first, then fold
            // in the assist quote with a day, week or month helper; every other line type uses the
            // minute helper, which also receives the line type.
            List<QuoteData> controllerQuotes = controller.getQuoteDatas(line, fqType);
            if (line == LineType.k1d) {
                resList = QuoteDataUtil.mergeDay(QuoteDataUtil.merge(line, controllerQuotes, quoteCache.get(line)), assistQuote);
            } else if (line == LineType.k1w) {
                resList = QuoteDataUtil.mergeWeek(QuoteDataUtil.merge(line, controllerQuotes, quoteCache.get(line)), assistQuote);
            } else if (line == LineType.k1M) {
                resList = QuoteDataUtil.mergeMonth(QuoteDataUtil.merge(line, controllerQuotes, quoteCache.get(line)), assistQuote);
            } else {
                resList = QuoteDataUtil.mergeMinute(QuoteDataUtil.merge(line, controllerQuotes, quoteCache.get(line)), assistQuote, line);
            }
        }
        return resList;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void start() {
        this.running = true;
        // Pushes for this stock only reach pushListener after this registration, so start must be
        // called before socket data can fill quoteCache.
        ConnectionManager.getInstance().addListener(pushListener);
    }

    /**
     * Cancels both socket subscriptions and unregisters the listener; the handles are not cleared,
     * so a later cancel on them is repeated harmlessly by subscribeKline or subscribeAvg.
     */
    public void stop() {
        this.running = false;
        if (klineSubscription != null) {
            klineSubscription.cancel();
        }
        if (dynaSubscription != null) {
            dynaSubscription.cancel();
        }
        ConnectionManager.getInstance().removeListener(pushListener);
    }

    private String getMarket() {
        return controller.stockInfo.getMarket();
    }

    private String getCode() {
        return controller.stockInfo.getCode();
    }

    /**
     * Maps a k-line type to the period name sent to the HTTP k-line API; the two intraday types
     * and any unlisted type give null.
     */
    private String toPeriodName(LineType lineType) {
        String period = null;
        switch (lineType) {
            case k5m:
                period = "Min5";
                break;
            case k15m:
                period = "Min15";
                break;
            case k30m:
                period = "Min30";
                break;
            case k60m:
                period = "Min60";
                break;
            case k1d:
                period = "Day";
                break;
            case k1w:
                period = "Week";
                break;
            case k1M:
                period = "Month";
                break;
        }
        return period;
    }

    /**
     * Maps a k-line type to the numeric period used by socket requests; unlisted types give 0,
     * which subscribeKline treats as nothing to subscribe, and the day, week and month values are
     * the only ones at or above 10.
     */
    private int toPeriodType(LineType lineType) {
        int period = 0;
        switch (lineType) {
            case k5m:
                period = 3;
                break;
            case k15m:
                period = 4;
                break;
            case k30m:
                period = 5;
                break;
            case k60m:
                period = 6;
                break;
            case k1d:
                period = 10;
                break;
            case k1w:
                period = 11;
                break;
            case k1M:
                period = 12;
                break;
        }
        return period;
    }

    /**
     * Reverse mapping from the pushed period type to the chart line type, used to key quoteCache;
     * unlisted period types give null.
     */
    private LineType toLineType(Service.PeriodType periodType) {
        LineType lineType = null;
        switch (periodType) {
            case Min5:
                lineType = LineType.k5m;
                break;
            case Min15:
                lineType = LineType.k15m;
                break;
            case Min30:
                lineType = LineType.k30m;
                break;
            case Min60:
                lineType = LineType.k60m;
                break;
            case Day:
                lineType = LineType.k1d;
                break;
            case Month:
                lineType = LineType.k1M;
                break;
            case Week:
                lineType = LineType.k1w;
                break;
        }
        return lineType;
    }

    /**
     * Intraday requests go to subscribeAvg, five-day NORMAL requests fetch multi-day intraday data
     * over HTTP, k-line NORMAL requests load full history and FUTURE requests load newer bars; any
     * other combination returns an empty list at once.
     */
    public Observable<QuoteDataList> queryQuoteData(QueryType queryType, LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            return subscribeAvg(queryType, lineType, fqType);
        } else if (lineType == LineType.avg5d) {
            if (queryType == QueryType.NORMAL) {
                return fetchMinFromHttp(queryType, lineType, fqType).map(new Func1<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(List<QuoteData> quoteData) {
                        return controller.createQuoteDataList(quoteData);
                    }
                });
            } else {
                return Observable.just(controller.createEmptyQuoteDataList());
            }
        } else if (queryType == QueryType.NORMAL) {
            return queryQuotesWithPreClose(lineType, fqType);
        } else if (queryType == QueryType.FUTURE) {
            return loadKline(lineType, fqType);
        } else {
            return Observable.just(controller.createEmptyQuoteDataList());
        }
    }

    /**
     * Loads full k-line history over HTTP from time 0, and for line types that ChartUtils says
     * need it, appends socket k-lines newer than the last HTTP bar before wrapping the result for
     * the controller.
     */
    private Observable<QuoteDataList> queryQuotesWithPreClose(final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> quoteData = fetchKlineFromHttp(lineType, fqType, 0);
        if (ChartUtils.needSupplementFromSocket(lineType)) {
            quoteData = quoteData.flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(final List<QuoteData> quoteDataList) {
                    // For an empty HTTP result the socket fetch starts at time 0 and the first
                    // supplement gets preClose 0.
                    long time = 0;
                    final float preClose;
                    if (quoteDataList == null || quoteDataList.isEmpty()) {
                        preClose = 0;
                    } else {
                        // The last HTTP bar's time in seconds is the start of the socket request,
                        // and its close becomes the first supplementary bar's preClose so that
                        // bar's change is measured from the HTTP history.
                        time = quoteDataList.get(quoteDataList.size() - 1).tradeDate.getMillis() / 1000;
                        preClose = quoteDataList.get(quoteDataList.size() - 1).close;
                    }

                    return fetchSocketKline(lineType, time).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> additionalDataList) {
                            if (additionalDataList != null && !additionalDataList.isEmpty()) {
                                additionalDataList.get(0).preClose = preClose;
                            }
                            return QuoteDataUtil.merge(lineType, quoteDataList, additionalDataList);
                        }
                    });
                }
            });
        }

        return quoteData.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteData) {
                return controller.createQuoteDataList(quoteData);
            }
        });
    }

    /**
     * Loads bars after the controller's newest stored bar, then subscribes to k-line pushes from
     * the newest known time; with no stored bar it returns an empty list and does not subscribe.
     */
    public Observable<QuoteDataList> loadKline(final LineType lineType, final FQType fqType) {
        final QuoteData lastQuote = controller.getLastQuoteData(lineType, fqType);
        if (lastQuote == null) {
            return Observable.just(controller.createEmptyQuoteDataList());
        } else {
            long time = lastQuote.tradeDate.getMillis() / 1000;
            return fetchKlineFromHttp(lineType, fqType, time).map(new Func1<List<QuoteData>, QuoteDataList>() {
                @Override
                public QuoteDataList call(List<QuoteData> quoteData) {
                    QuoteDataList resList;
                    if (quoteData == null || quoteData.isEmpty()) {
                        resList = controller.createEmptyQuoteDataList();
                    } else {
                        // prepareQuotes receives the new bars together with the controller's
                        // stored bars, in FUTURE mode, before they are wrapped.
                        ChartUtils.prepareQuotes(quoteData, controller.getQuoteDatas(lineType, fqType), QueryType.FUTURE);
                        resList = controller.createQuoteDataList(quoteData);
                    }
                    return resList;
                }
            }).doOnNext(new Action1<QuoteDataList>() {
                @Override
                public void call(QuoteDataList quoteDataList) {
                    // The subscription starts after the newest fetched bar, or else after the
                    // controller's newest bar; if neither exists lastTime stays 0 and
                    // subscribeKline only cancels the old subscription.
                    long lastTime = 0;
                    if (quoteDataList.data != null && !quoteDataList.data.isEmpty()) {
                        lastTime = quoteDataList.data.get(quoteDataList.data.size() - 1).tradeDate.getMillis() / 1000;
                    } else {
                        QuoteData quoteData = controller.getLastQuoteData(lineType, fqType);
                        if (quoteData != null) {
                            lastTime = quoteData.tradeDate.getMillis() / 1000;
                        }
                    }

                    subscribeKline(lineType, lastTime, fqType);
                }
            });
        }
    }

    //订阅k线推送
    private void subscribeKline(LineType lineType, long lastTime, final FQType fqType) {
        // Only one k-line subscription is kept: the previous one is cancelled before any new
        // request.
        if (klineSubscription != null) {
            klineSubscription.cancel();
        }
        // A lastTime of 0 or an unmapped period (0) leaves no k-line subscription active.
        if (lastTime > 0) {
            int period = toPeriodType(lineType);
            Stock stock = controller.stockInfo.getStock();
            if (period >= 10) {//日线及以上周期不传起始时间
                klineSubscription = RequestFactory.requestKline(stock, period, true, null);
            } else if (period > 0) {
                klineSubscription = RequestFactory.requestKlineFrom(stock, period, lastTime, true, null);
            }
        }
    }

    //订阅分时实时数据
    private Observable<QuoteDataList> subscribeAvg(QueryType queryType, LineType lineType, final FQType fqType) {
        // Both branches return an empty list immediately; intraday data arrives later through
        // onMinDatas, which fills quoteCache and passes the list to the controller.
        Observable<QuoteDataList> quoteDataList;
        if (queryType == QueryType.NORMAL) {
            quoteDataList = Observable.just(controller.createQuoteDataList(new ArrayList<QuoteData>()));// 由推送接口来设置数据和通知controller
        } else {
            // Non-NORMAL queries replace the intraday subscription, cancelling the previous handle
            // first so only one stays live.
            if (dynaSubscription != null) {
                dynaSubscription.cancel();
            }
            dynaSubscription = RequestFactory.requestMinData(controller.stockInfo.getStock(), true, null);
            quoteDataList = Observable.just(controller.createQuoteDataList(new ArrayList<QuoteData>()));
        }
        return quoteDataList;
    }

    //获取补充k线数据
    private Observable<List<QuoteData>> fetchSocketKline(LineType lineType, long lastTime) {
        // Fetches socket k-lines from lastTime and flags the newest converted bar with quotePrice,
        // the same marker onKlineDatas uses for the live bar.
        final int period = toPeriodType(lineType);

        return RxQuotes.fetchKlines(controller.stockInfo.getStock(), period, lastTime).map(new Func1<List<FdzqQuotation>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<FdzqQuotation> quotations) {
                final List<QuoteData> quoteDataList = ChartUtils.convertQuotations(quotations);
                if (quoteDataList != null && !quoteDataList.isEmpty()) {
                    quoteDataList.get(quoteDataList.size() - 1).quotePrice = true;
                }

                return quoteDataList;
            }
        });
    }

    /**
     * Requests bars from lastTime to the current time, both in seconds, passing "-1500" unchanged
     * as the last argument.
     */
    private Observable<List<QuoteData>> fetchKlineFromHttp(final LineType lineType, FQType fqType, long lastTime) {
        return ApiFactory.getFdzqApi().getKlineDatas(
                getMarket(),
                getCode(),
                toPeriodName(lineType),
                lastTime,
                System.currentTimeMillis() / 1000,
                "-1500")
                .map(new Func1<Service.ResponseKline, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseKline responseKline) {
                        List<QuoteData> quoteDataList = new ArrayList<>();
                        if (responseKline.getKlineDataCount() > 0) {
                            QuoteData lastQuote = null;
                            // Each bar's preClose is the previous bar's close in this response, so
                            // the first bar keeps its default preClose; time is seconds and is
                            // multiplied by 1000L before building the DateTime.
                            for (KlineOuterClass.Kline kline : responseKline.getKlineDataList()) {
                                QuoteData quoteData = new QuoteData();
                                quoteData.high = (float) kline.getHigh();
                                quoteData.open = (float) kline.getOpen();
                                quoteData.low = (float) kline.getLow();
                                quoteData.close = (float) kline.getClose();
                                quoteData.volume = kline.getVolume();
                                quoteData.tradeDate = new DateTime(kline.getTime() * 1000L);
                                if (lastQuote != null) {
                                    quoteData.preClose = lastQuote.close;
                                }
                                quoteDataList.add(quoteData);
                                lastQuote = quoteData;
                            }
                        }

                        return quoteDataList;
                    }
                });
    }

    private Observable<List<QuoteData>> fetchMinFromHttp(QueryType queryType, final LineType lineType, final FQType fqType) {
        long startTime = 0;
        // Fetches intraday data from time 0 up to the controller's end date in seconds; a response
        // with no minute data yields an empty list instead of a conversion.
        return ApiFactory.getFdzqApi().getMulDayTimeDatas(
                getMarket(),
                getCode(),
                startTime,
                controller.getEndDate().getMillis() / 1000)
                .map(new Func1<Service.ResponseMin, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseMin responseMin) {
                        List<QuoteData> quoteDataList = new ArrayList<>();
                        if (responseMin.getMinDataCount() > 0) {
                            quoteDataList = ChartUtils.convertQuotations(QuoteConverter.fromResponseMin(responseMin));
                        }

                        return quoteDataList;
                    }
                });
    }

    //实时数据监听
    private MessageListener pushListener = new QuoteListener() {
        //处理指定行情消息
        @Override
        public boolean isShouldProcess(QuoteMessage msg, BaseProto.BaseMsg base) {
            // Accepts a message only when its stock's market code matches this chart's stock,
            // ignoring case, and its ID is a k-line, intraday, statistics or dyna response.
            return msg != null
                    && msg.getStock() != null
                    && msg.getStock().getMarketCode().toLowerCase().equals(controller.stockInfo.getStock().getMarketCode().toLowerCase())
                    && (base.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspKline
                    || base.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin
                    || base.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                    || base.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna);
        }

        @Override
        protected void onStatistics(Stock stock, Stock.Statistics statistics) {
            super.onStatistics(stock, statistics);
            // Storing statistics and the stock's preClose here is what later gives getQuoteList
            // and onDyna their preClose and statistics inputs.
            QuoteDataProxy.this.statistics = statistics;
            controller.stockInfo.preClose = (float) statistics.preClosePrice;
        }

        @Override
        protected void onKlineDatas(Stock stock, Service.PeriodType periodType, List<FdzqQuotation> datas) {
            super.onKlineDatas(stock, periodType, datas);

            // An empty or null push changes nothing and notifies no one.
            if (datas == null || datas.isEmpty()) {
                return;
            }
            LineType pLType = toLineType(periodType);
            final List<QuoteData> pushQuotes = ChartUtils.convertQuotations(datas);
            // Only the newest bar carries quotePrice: it is set on the last pushed bar and cleared
            // on the previous last cached bar before the two lists are merged.
            pushQuotes.get(pushQuotes.size() - 1).quotePrice = true;

            final List<QuoteData> oldQuotes = quoteCache.get(pLType);
            //取消旧数据最后一条的实时价格标记
            if (oldQuotes != null && !oldQuotes.isEmpty()) {
                oldQuotes.get(oldQuotes.size() - 1).quotePrice = false;
            }
            ChartUtils.prepareQuotes(pushQuotes, oldQuotes, QueryType.FUTURE);

            // The merged list replaces the cache entry for that period, so later pushes merge onto
            // everything received so far.
            List<QuoteData> newQuotes = QuoteDataUtil.merge(pLType, oldQuotes, pushQuotes);
            quoteCache.put(pLType, newQuotes);
            if (running && !pushQuotes.isEmpty()) {
                Log.i("onKlineDatas", "notify " + controller.lineType);
                // Only the pushed bars are sent, and only when their period is the one currently
                // displayed, always as unadjusted FQType.BFQ.
                if (pLType == controller.lineType) {
                    controller.notifyQuoteDataUpdated(pushQuotes, pLType, QueryType.FUTURE, FQType.BFQ);
                }
            }
        }

        @Override
        protected void onMinDatas(Stock stock, List<FdzqQuotation> datas) {
            super.onMinDatas(stock, datas);

            Log.i("onMinDatas", new Gson().toJson(datas));
            // The date check runs before merging so that a stale day's cache is emptied and new
            // minutes start a fresh list.
            checkAvgSameTradeDate();
            final List<QuoteData> avgQuoteDatas = ChartUtils.convertQuotations(datas);

            if (avgQuoteDatas != null && !avgQuoteDatas.isEmpty()) {
                avgQuoteDatas.get(avgQuoteDatas.size() - 1).quotePrice = true;
            }
            List<QuoteData> newQuotes = QuoteDataUtil.merge(
                    LineType.avg,
                    quoteCache.get(LineType.avg),
                    avgQuoteDatas);
            quoteCache.put(LineType.avg, newQuotes);

            // The whole cached intraday list is delivered to the controller as a NORMAL avg
            // result, replacing what subscribeAvg returned empty.
            QuoteDataList quoteDataList = controller.createQuoteDataList(
                    quoteCache.get(LineType.avg));
            controller.onQuoteDataReceived(quoteDataList, QueryType.NORMAL, LineType.avg, FQType.BFQ);

            //更新界面实时数据
            if (controller.lineType == LineType.avg || controller.lineType == LineType.avg5d) {
                // When the intraday or five-day chart is shown, the newly pushed minutes are also
                // sent as a FUTURE update for the shown line type.
                controller.notifyQuoteDataUpdated(avgQuoteDatas, controller.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }

        @Override
        protected void onDyna(Stock stock, DynaQuotation dyna) {
            super.onDyna(stock, dyna);

            // dynaQuotation is assigned before the date check because the check compares stored
            // quotes against this dyna's time.
            dynaQuotation = dyna;
            Log.i("HKUSDataProxy", new Gson().toJson(dyna));
            checkAvgSameTradeDate();

            controller.updateLatestQuote(QuoteDataUtil.fromDyna(dyna, statistics));
        }

        /**
         * 港股分时及五日检查日期是否是同一天，不是则清除本地缓存分时数据
         */
        private void checkAvgSameTradeDate() {
            //检查分时数据
            List<QuoteData> oldQuotes = controller.getQuoteDatas(LineType.avg, FQType.BFQ);
            // Example: if the controller's first intraday quote is on one day and the dyna time
            // (seconds times 1000) falls on the next day, the stored intraday quotes are cleared,
            // and a shown five-day chart is requested again.
            if (dynaQuotation != null
                    && oldQuotes != null
                    && !oldQuotes.isEmpty()
                    && DateTimeComparator.getDateOnlyInstance().compare(oldQuotes.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                controller.clearQuoteDatas(LineType.avg, FQType.BFQ);
                Log.i("HKUSDataProxy", " not same trade date, clear ggtQuoteDataProvider avg datas");
                if (controller.lineType == LineType.avg5d){
                    controller.requestQuoteData(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
                }
            }

            //检查缓存的分时数据
            List<QuoteData> oldAvgQuotes = quoteCache.get(LineType.avg);
            // The pushed intraday cache gets the same date check and is replaced by an empty list
            // so onMinDatas starts over.
            if (dynaQuotation != null
                    && oldAvgQuotes != null
                    && !oldAvgQuotes.isEmpty()
                    && DateTimeComparator.getDateOnlyInstance().compare(oldAvgQuotes.get(0).tradeDate, new DateTime(dynaQuotation.time * 1000L)) != 0) {
                Log.i("HKUSDataProxy", " not same trade date, clear cache map avg datas");
                quoteCache.put(LineType.avg, new ArrayList<QuoteData>());
            }

        }
    };
}
