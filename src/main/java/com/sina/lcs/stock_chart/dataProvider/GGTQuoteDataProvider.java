package com.sina.lcs.stock_chart.dataProvider;

import com.nortevio.chart.model.GkpRequest;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.service.ChartApiFactory;
import com.nortevio.stock.chart.model.FQType;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.sina.lcs.lcs_quote_service.socket.api.QuoHttpApi;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.StockIssuePriceInfo;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.presenter.AvgLinePresenter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The quotes of one instrument for a chart page. The intraday minutes are those of the
 * instrument's AvgLinePresenter (shared through ChartDataMemoryCache; it folds the live quotes into
 * minutes); after each live quote the QuotePriceListener hears the latest point with the day's
 * open, high, low and previous close. The K-lines (minute to month) come from the history quote
 * service, BAR_COUNT bars a load; an A-share's day K-line also waits for the index server's
 * high-control (高控盘) signals of its bars (ChartApiFactory's GKP client, as QuoteDataCenter asks
 * them). The five-day line is the history service's minutes of the four trading days before the
 * market's trading day, then the day's minutes so far. The offer price is the stock's issue price
 * (quotation's CommonApi.getIssuePriceInfo) once the K-line reaches back to its listing day. The
 * buy/sell points have no source here (no request in the tree answers them).
 */
public class GGTQuoteDataProvider extends DataProvider implements AvgLinePresenter.AvgLinePresenterListener {
    private final CategoryInfo category;
    private LineType currentLineType = LineType.avg;
    private AvgLinePresenter presenter;
    private DataProviderListener dataProviderListener;
    private FQType currentFqType = FQType.BFQ;
    /** The bars of one load of the history quote service. */
    private static final int BAR_COUNT = 200;
    private final Map<LineType, List<QuoteData>> klines = new HashMap<>();
    private final Map<LineType, Boolean> loadAll = new HashMap<>();
    private static final DateTimeZone SHANGHAI = DateTimeZone.forID("Asia/Shanghai");
    private List<GkpResponse.DataBean> gkpDatas;
    private StockIssuePriceInfo issuePrice;
    private final CompositeDisposable requests = new CompositeDisposable();

    private GGTQuoteDataProvider(CategoryInfo category) {
        this.category = category;
    }

    /** A provider of its own for the page; the minutes are shared with the other pages of the instrument. */
    public static GGTQuoteDataProvider getInstance(CategoryInfo category) {
        return new GGTQuoteDataProvider(category);
    }

    public void setCurrentLineType(LineType lineType) {
        this.currentLineType = lineType;
    }

    /** The adjustment of the K-lines loaded next. */
    public void setCurrentFqType(FQType fqType) {
        this.currentFqType = fqType;
    }

    /** Whether all bars of the line type are loaded: the last load of older bars got fewer than asked. */
    public boolean isLoadAll(LineType lineType) {
        return Boolean.TRUE.equals(loadAll.get(lineType));
    }

    /** The buy/sell points of the K-line: null, no request in the tree answers them. */
    public BSPointViewModel getBsPointViewModel() {
        return null;
    }

    /** The high-control (高控盘) signals of the day K-line, one per bar; null before they came. */
    public List<GkpResponse.DataBean> getGkpDatas() {
        return gkpDatas;
    }

    /**
     * The offer price of a new stock, drawn as a level line over its K-line: its issue price once
     * the bars loaded reach back to its listing day, else 0.
     */
    public float getOfferPrice() {
        List<QuoteData> bars = klines.get(currentLineType);
        if (issuePrice == null || issuePrice.getIpo_date() == null || bars == null || bars.isEmpty()
                || bars.get(0).tradeDate.toString("yyyy-MM-dd").compareTo(issuePrice.getIpo_date()) > 0) {
            return 0;
        }
        try {
            return Float.parseFloat(issuePrice.getIpo_price());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setDataProviderListener(DataProviderListener listener) {
        this.dataProviderListener = listener;
    }

    public void onCreate() {
        presenter = ChartDataMemoryCache.getMemoryCache(category.getMarketOfInstrument(), category.getInstrument());
        if (presenter == null) {
            presenter = new AvgLinePresenter(category.getMarketOfInstrument(), category.getInstrument(),
                    category.getTimePeriods());
            ChartDataMemoryCache.updateCache(category.getMarketOfInstrument(), category.getInstrument(), presenter);
        }
        requests.add(RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).getIssuePriceInfo(category.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> issuePrice = result == null ? null : result.data, error -> { }));
    }

    /** Follows the live quotes while the page is shown. */
    public void onResume() {
        presenter.addAvgLinePresenterListeners(this);
        presenter.subscribeMin();
    }

    public void onPause() {
        presenter.removeAvgLinePresenterListeners(this);
    }

    /** Stops following the quotes when no other page listens to the instrument. */
    public void onDestory() {
        presenter.removeAvgLinePresenterListeners(this);
        presenter.onDestroy();
        requests.clear();
    }

    /**
     * Answers the listener at once with the minutes so far (intraday line); K-lines when the history
     * quote service answers: NORMAL the latest bars, HISTORY those before the first bar, FUTURE those
     * from the last bar on (replacing it); the five-day line when the history service answers
     * the earlier days' minutes; onError when a load fails.
     */
    public void loadData(LineType lineType, QueryType queryType, FQType fqType) {
        if (dataProviderListener == null) {
            return;
        }
        List<QuoteData> bars = klines.get(lineType);
        if (lineType == LineType.avg5d) {
            long day = GlobalCommonStockCache.getInstance().getTradingTime(category.getMarketOfInstrument());
            QuoHttpApi.requestMultiDayMinData(category.getMarketOfInstrument(), category.getInstrument(), "MIN", 0,
                    (day > 1 ? day : System.currentTimeMillis() / 1000) / 86400 * 86400, -4,
                    new HttpCallback<List<RspHistoryQuotationData>>() {
                        @Override
                        public void onSuccess(List<RspHistoryQuotationData> rows) {
                            klines.put(lineType, toMinutes(rows == null ? new ArrayList<RspHistoryQuotationData>() : rows));
                            if (dataProviderListener != null) {
                                dataProviderListener.onReceiverData(getQuoteDataWithLastest(lineType, fqType), category.id, lineType, queryType, fqType);
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String msg) {
                            if (dataProviderListener != null) {
                                dataProviderListener.onError(category.id, lineType, queryType, fqType);
                            }
                        }
                    });
            return;
        }
        if (lineType != LineType.avg) {
            boolean older = queryType == QueryType.HISTORY && bars != null && !bars.isEmpty();
            boolean newer = queryType == QueryType.FUTURE && bars != null && !bars.isEmpty();
            long start = newer ? bars.get(bars.size() - 1).tradeDate.getMillis() / 1000 : 0;
            long end = older ? bars.get(0).tradeDate.getMillis() / 1000 - 1 : System.currentTimeMillis() / 1000;
            QuoHttpApi.requestKlineHSorUSorHK(category.getMarketOfInstrument(), category.getInstrument(),
                    KLineChartPage.periodParam(lineType), start, end, newer ? BAR_COUNT : -BAR_COUNT,
                    new HttpCallback<List<RspHistoryQuotationData>>() {
                        @Override
                        public void onSuccess(List<RspHistoryQuotationData> rows) {
                            List<QuoteData> got = new ArrayList<>();
                            for (RspHistoryQuotationData row : rows == null ? new ArrayList<RspHistoryQuotationData>() : rows) {
                                QuoteData quote = new QuoteData();
                                quote.tradeDate = new DateTime(row.getTime() * 1000L);
                                quote.open = (float) row.getOpenPrice();
                                quote.high = (float) row.getHighPrice();
                                quote.low = (float) row.getLowPrice();
                                quote.close = (float) row.getPrice();
                                quote.volume = row.getVolume();
                                quote.setAmount(row.getAmount());
                                got.add(quote);
                            }
                            List<QuoteData> all = new ArrayList<>();
                            if (older) {
                                all.addAll(got);
                                all.addAll(bars);
                            } else {
                                for (QuoteData bar : newer ? bars : new ArrayList<QuoteData>()) {
                                    if (got.isEmpty() || bar.tradeDate.isBefore(got.get(0).tradeDate)) all.add(bar);
                                }
                                all.addAll(got);
                            }
                            klines.put(lineType, all);
                            if (!newer) loadAll.put(lineType, got.size() < BAR_COUNT);
                            Runnable answer = () -> {
                                if (dataProviderListener != null) {
                                    dataProviderListener.onReceiverData(got, category.id, lineType, queryType, fqType);
                                }
                            };
                            if (lineType == LineType.k1d && category.type == CategoryInfo.TYPE_HS && !all.isEmpty()) {
                                loadGkpDatas(all, answer);
                            } else {
                                answer.run();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String msg) {
                            if (dataProviderListener != null) {
                                dataProviderListener.onError(category.id, lineType, queryType, fqType);
                            }
                        }
                    });
            return;
        }
        List<QuoteData> data = getQuoteDataWithLastest(lineType, fqType);
        if (data == null) {
            dataProviderListener.onError(category.id, lineType, queryType, fqType);
        } else {
            dataProviderListener.onReceiverData(data, category.id, lineType, queryType, fqType);
        }
    }

    /**
     * Asks the index server for the high-control signals from the first day bar on and keeps one
     * per bar (an empty one where none came), then runs next, also when the request fails (then
     * with no signals, as those kept before may stand for other bars).
     */
    private void loadGkpDatas(List<QuoteData> bars, Runnable next) {
        requests.add(ChartApiFactory.getGKPChartDataApi()
                .queryGkpDatas(new GkpRequest(category.id, bars.get(0).tradeDate.getMillis() / 1000, 0, 0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Map<LocalDate, GkpResponse.DataBean> byDay = new HashMap<>();
                    for (GkpResponse.DataBean bean : response.getData() == null ? new ArrayList<GkpResponse.DataBean>() : response.getData()) {
                        if (bean.getTradingDay() != null) byDay.put(new LocalDate(bean.getTradingDay(), SHANGHAI), bean);
                    }
                    List<GkpResponse.DataBean> perBar = new ArrayList<>();
                    for (QuoteData bar : bars) {
                        GkpResponse.DataBean bean = byDay.get(new LocalDate(bar.tradeDate, SHANGHAI));
                        perBar.add(bean == null ? new GkpResponse.DataBean() : bean);
                    }
                    gkpDatas = perBar;
                    next.run();
                }, error -> {
                    gkpDatas = new ArrayList<>();
                    next.run();
                }));
    }

    /**
     * The history service's minutes as chart points: the last valid price carried forward, each
     * minute's volume out of the day's running total, the average price so far (for TD markets
     * built up from price times volume), as quotation's five-day page reads them.
     */
    private List<QuoteData> toMinutes(List<RspHistoryQuotationData> rows) {
        List<QuoteData> minutes = new ArrayList<>();
        boolean isTD = Stock.isTD(category.getMarketOfInstrument());
        long tradingDay = 0;
        long total = 0;
        double price = 0;
        double amount = 0;
        for (RspHistoryQuotationData row : rows) {
            if (row.getTradingDay() != tradingDay) {
                tradingDay = row.getTradingDay();
                total = 0;
                amount = 0;
            }
            QuoteData quote = new QuoteData();
            quote.tradeDate = new DateTime(row.getTime() * 1000L);
            if (MCommonStockInfo.IsValidPrice(row.getPrice())) price = row.getPrice();
            quote.LsPri = price;
            quote.close = (float) price;
            quote.volume = row.getVolume() - total;
            quote.TradeVol = row.getVolume() - total;
            quote.totalVolume = row.getVolume();
            total = row.getVolume();
            amount = isTD ? amount + price * quote.volume : row.getAmount();
            quote.avg = row.getVolume() == 0 ? quote.close : (float) (amount / row.getVolume());
            quote.setAmount(amount);
            minutes.add(quote);
        }
        return minutes;
    }

    /** The instrument, with the previous close of its latest quote when one came. */
    public CategoryInfo getCategoryInfo(LineType lineType) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (info != null && MCommonStockInfo.IsValidPrice(info.getPreClosePrice())) {
            category.preClose = (float) info.getPreClosePrice();
        }
        return category;
    }

    /**
     * The minutes of the day so far, the last one holding the latest quote; the five-day line's
     * earlier days followed by them; the K-line's bars loaded so far.
     */
    public List<QuoteData> getQuoteDataWithLastest(LineType lineType, FQType fqType) {
        if (lineType == LineType.avg5d && klines.get(lineType) != null) {
            List<QuoteData> fiveDays = new ArrayList<>(klines.get(lineType));
            fiveDays.addAll(presenter.getCache());
            return fiveDays;
        }
        return lineType == LineType.avg ? presenter.getCache() : klines.get(lineType);
    }

    @Override
    public void onDrawData(List<QuoteData> quoteDatas) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (quotePriceListener == null || info == null || info.getDyna() == null || quoteDatas.isEmpty()) {
            return;
        }
        QuoteData quote = quoteDatas.get(quoteDatas.size() - 1).copy();
        quote.LsPri = info.getLastPrice();
        quote.close = (float) info.getLastPrice();
        quote.preClose = (float) info.getPreClosePrice();
        quote.open = (float) info.getOpenPrice();
        quote.high = (float) info.getDyna().getHighestPrice();
        quote.low = (float) info.getDyna().getLowestPrice();
        quotePriceListener.onQuotePriceChanged(quote);
    }
}
