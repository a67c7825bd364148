package com.sina.lcs.stock_chart.dataProvider;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.FQType;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.sina.lcs.lcs_quote_service.socket.api.QuoHttpApi;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.presenter.AvgLinePresenter;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quotes of one instrument for a chart page. The intraday minutes are those of the
 * instrument's AvgLinePresenter (shared through ChartDataMemoryCache; it folds the live quotes into
 * minutes); after each live quote the QuotePriceListener hears the latest point with the day's
 * open, high, low and previous close. The K-lines (minute to month) come from the history quote
 * service, BAR_COUNT bars a load; the five-day line has no source here: its load is answered with
 * onError.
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

    /** The buy/sell points of the K-line: null, none has a source here. */
    public BSPointViewModel getBsPointViewModel() {
        return null;
    }

    /** The high-control (高控盘) signals of the K-line: null, none has a source here. */
    public List<GkpResponse.DataBean> getGkpDatas() {
        return null;
    }

    /** The offer price of a new stock, drawn as a level line over its K-line: 0 (none known here). */
    public float getOfferPrice() {
        return 0;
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
    }

    /**
     * Answers the listener at once with the minutes so far (intraday line); K-lines when the history
     * quote service answers: NORMAL the latest bars, HISTORY those before the first bar, FUTURE those
     * from the last bar on (replacing it); onError when it fails (or for the five-day line).
     */
    public void loadData(LineType lineType, QueryType queryType, FQType fqType) {
        if (dataProviderListener == null) {
            return;
        }
        List<QuoteData> bars = klines.get(lineType);
        if (lineType != LineType.avg && lineType != LineType.avg5d) {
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
                            if (dataProviderListener != null) {
                                dataProviderListener.onReceiverData(got, category.id, lineType, queryType, fqType);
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

    /** The instrument, with the previous close of its latest quote when one came. */
    public CategoryInfo getCategoryInfo(LineType lineType) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (info != null && MCommonStockInfo.IsValidPrice(info.getPreClosePrice())) {
            category.preClose = (float) info.getPreClosePrice();
        }
        return category;
    }

    /** The minutes of the day so far, the last one holding the latest quote; the K-line's bars loaded so far. */
    public List<QuoteData> getQuoteDataWithLastest(LineType lineType, FQType fqType) {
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
