/*
 * Extends the time-axis page to several trading days. History for earlier days is fetched over
 * HTTP, converted into QuoteData and placed before the presenter's current cache whenever the
 * chart is drawn. Selecting avg5d starts the load when no history is held, and a trading time that
 * is not yet known defers it through a global-cache observer. Drawing waits while
 * previous4DaysData is null; both the success and failure callbacks set it to a list and redraw. A
 * second request stores each returned day's previous close in PrePriceManager.
 */
package com.sina.lcs.quotation.view;

import android.util.Log;

import com.nortevio.chart.dataCenter.PrePriceManager;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.model.RspHistoryQuotationData;
import com.sina.lcs.lcs_quote_service.socket.api.QuoHttpApi;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class AvgLine5DaysChartPage extends AvgChartPage {

    /**
     * Null means the history request has not answered yet, and onDrawData draws nothing until
     * then. An empty list means it answered with nothing usable, or a reload is in progress.
     */
    private List<QuoteData> previous4DaysData = null;

    public AvgLine5DaysChartPage(QuotationChartViewModel parentViewModel, CategoryInfo category, boolean isIndex) {
        super(LineType.avg5d, parentViewModel, category, isIndex);
    }

    @Override
    public void onChangePeriod(LineType selectedLineType) {
        if (avgChartView != null) {
            // The animated circle is drawn only while this page's type is selected; turning it on
            // also invalidates the view so it repaints.
            if (selectedLineType != LineType.avg5d) {
                avgChartView.setCanDrawAnimCircle(false);
            } else {
                avgChartView.setCanDrawAnimCircle(true);
                avgChartView.invalidate();
            }
        }
        if (selectedLineType == LineType.avg5d) {
            // History is fetched only when it is absent or empty, so switching back to this type
            // reuses it.
            if (previous4DaysData == null || previous4DaysData.isEmpty()) {
                loadHistoryData();
            }
        }
        super.onChangePeriod(selectedLineType);
    }

    private void loadHistoryData() {
        // The list is cleared in place rather than set to null, so onDrawData keeps drawing the
        // current quotes while the reload runs.
        if (this.previous4DaysData != null) {
            this.previous4DaysData.clear();
        }
        long tradingTime = this.getTradingTime();
        final String market = category.getMarketOfInstrument().toUpperCase();
        final String code = category.getInstrument().toUpperCase();
        // A trading time of 1 or less is treated as not yet known, and getTradingTime has then
        // registered an observer that calls this method again. The time is floored to a multiple
        // of 86400; for example, 90061 becomes 86400.
        if (tradingTime > 1) {
            tradingTime = tradingTime / 86400 * 86400;
            QuoHttpApi.requestMultiDayMinData(market,
                code,
                "MIN",
                0,
                tradingTime, -4,
                new HttpCallback<List<RspHistoryQuotationData>>() {
                    @Override
                    public void onSuccess(List<RspHistoryQuotationData> o) {
                        if (previous4DaysData == null) {
                            previous4DaysData = new ArrayList<>();
                        }
                        Log.d("五日分时历史数据响应", "onSuccess()-size:" + (o == null ? null : o.size()));
                        if (o == null) {
                            // A null response draws the current cache alone, because
                            // previous4DaysData is now an empty list.
                            onDrawData(getAvgLinePresenter().getCache());
                        } else {
                            long totalVolume = 0;
                            double volume = 0;
                            boolean isTD = Stock.isTD(category.getMarketOfInstrument());
                            List<QuoteData> quoteDatas = new ArrayList<>();
                            double price = 0;
                            double amount = 0;
                            long lastTradeDate = 0;
                            for (RspHistoryQuotationData item : o) {
                                QuoteData quote = new QuoteData();
                                long time = (item.getTime() * 1000L) % 86400;
                                long tradeDate = item.getTradingDay();
                                // The cumulative totals restart when the trading day changes, so
                                // each day's volume and amount begin at 0.
                                if (tradeDate != lastTradeDate) {
                                    totalVolume = 0;
                                    amount = 0;
                                    lastTradeDate = tradeDate;
                                }
                                quote.tradeDate = new DateTime(item.getTime() * 1000L);
                                // An invalid price repeats the last valid one: 10.2 followed by an
                                // invalid value gives 10.2 twice. Before any valid price has been
                                // seen, the price is 0.
                                if (MCommonStockInfo.IsValidPrice(item.getPrice())) {
                                    price = item.getPrice();
                                }
                                quote.LsPri = price;
                                quote.close = (float) quote.LsPri;
                                // Item volumes are cumulative. The bar volume is the difference
                                // from the previous item, e.g. 1200 then 1500 gives 300; the first
                                // item of each trading day is measured from 0.
                                volume = item.getVolume() - totalVolume;
                                totalVolume = item.getVolume();
                                quote.totalVolume = item.getVolume();
                                quote.volume = (float) volume;
                                quote.TradeVol = (long) volume;
                                // For non-TD markets the average is the item's amount divided by
                                // its cumulative volume. For TD markets the amount is built up as
                                // price times bar volume; for example, 300 at 10.0 adds 3000.
                                if (!isTD) {
                                    quote.avg = (float) (item.getAmount() / item.getVolume());
                                    quote.setAmount(item.getAmount());
                                } else {
                                    amount += quote.LsPri * volume;
                                    quote.avg = (float) (amount / item.getVolume());
                                    quote.setAmount(amount);
                                }
                                quoteDatas.add(quote);
                            }
                            // The list is refilled in place, then drawn with the presenter's cache
                            // appended after it.
                            AvgLine5DaysChartPage.this.previous4DaysData.clear();
                            AvgLine5DaysChartPage.this.previous4DaysData.addAll(quoteDatas);
                            onDrawData(getAvgLinePresenter().getCache());
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Log.d("五日分时历史数据响应", "onFailure()-msg:" + strMsg);
                        if (previous4DaysData == null) {
                            previous4DaysData = new ArrayList<>();
                        }
                        onDrawData(getAvgLinePresenter().getCache());
                    }
                });
        }
        // Independent of the MIN request, each returned day's previous close is stored under a
        // lower-cased key built from the formatted trading day, the market and the code.
        QuoHttpApi.requestMultiDayMinData(
            market, code,
            "STATISTICS",
            0,
            tradingTime, -4,
            new HttpCallback<List<RspHistoryQuotationData>>() {
                @Override
                public void onSuccess(List<RspHistoryQuotationData> o) {
                    if (o != null) {
                        for (int i = 0; i < o.size(); i++) {
                            RspHistoryQuotationData data = o.get(i);
                            if (data != null) {
                                String key = PrePriceManager.combineKey(DateUtils2.DATE_FORMAT.format(new Date(data.getTradingDay() * 1000L)), market, code);
                                PrePriceManager.getInstance().putSinglePrice(key.toLowerCase(), data.getPreClosePrice());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
    }

    private long getTradingTime() {
        long tradingTime = GlobalCommonStockCache.getInstance().getTradingTime(category.getMarketOfInstrument());
        // A value below 1 registers an observer that reloads the history once the exchange reports
        // a trading time above 1. The observer returns false at that point and true before it. The
        // raw value is returned either way, so the caller skips the MIN request.
        if (tradingTime < 1) {
            GlobalCommonStockCache.getInstance().addObservable(new GlobalCommonStockCache.CommonStockInfoObserver(category.getMarketOfInstrument(), category.getInstrument()) {
                @Override
                public boolean update(String exchange, String code, MCommonStockInfo stockInfo) {
                    if (GlobalCommonStockCache.getInstance().getTradingTime(exchange) > 1) {
                        loadHistoryData();
                        return false;
                    }
                    return true;
                }
            });
        }
        return tradingTime;
    }

    @Override
    public void onDrawData(List<QuoteData> quoteDatas) {
        // Nothing is drawn before the history request answers. After that, earlier days come
        // first, the given quotes follow, and the combined list goes to the base page's adapters.
        if (this.previous4DaysData == null) {
            return;
        }
        List<QuoteData> totalData = new ArrayList<>();
        totalData.addAll(new ArrayList<>(previous4DaysData));
        totalData.addAll(new ArrayList<>(quoteDatas));
        super.onDrawData(totalData);
    }
}
