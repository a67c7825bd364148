package com.sina.lcs.stock_chart.presenter;

import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;

/**
 * The intraday minutes of one instrument, shared by the pages that show it (see
 * ChartDataMemoryCache). While subscribed it folds each live quote of the instrument into the
 * minute it arrives in: the minute's last price, its high and low, the volume traded since the
 * minute before (the quote's volume and amount count from the open), and the average price of the
 * day so far (amount over volume). The listeners are told the day's minutes after each quote.
 */
public class AvgLinePresenter {

    public interface AvgLinePresenterListener {
        void onDrawData(List<QuoteData> quoteDatas);
    }

    private final String market;
    private final String instrument;
    private final TimerAxis timerAxis;
    private final List<AvgLinePresenterListener> listeners = new CopyOnWriteArrayList<>();
    private final List<QuoteData> cache = new ArrayList<>();
    /** Volume of the day at the end of the minute before the last one, and at the last quote. */
    private long prevTotalVolume;
    private long lastTotalVolume;
    private long tradingDay;
    private boolean paused;
    private GlobalCommonStockCache.CommonStockInfoObserver observer;

    /** timePeriods: the trading sessions as CategoryInfo.getTimePeriods gives them. */
    public AvgLinePresenter(String market, String instrument, String timePeriods) {
        this.market = market;
        this.instrument = instrument;
        this.timerAxis = TimerAxis.buildFromBondCategory(timePeriods, false);
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void addAvgLinePresenterListeners(AvgLinePresenterListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAvgLinePresenterListeners(AvgLinePresenterListener listener) {
        listeners.remove(listener);
    }

    /** A page takes up the cached presenter: it becomes a listener and gets the minutes so far. */
    public void onReuse(AvgLinePresenterListener listener) {
        addAvgLinePresenterListeners(listener);
        paused = false;
        List<QuoteData> data = getCache();
        if (listener != null && !data.isEmpty()) {
            listener.onDrawData(data);
        }
    }

    /** Follows the instrument's live quotes; a quote already cached is folded in at once. */
    public void subscribeMin() {
        paused = false;
        if (observer != null) {
            return;
        }
        observer = new GlobalCommonStockCache.CommonStockInfoObserver(market, instrument) {
            @Override
            public boolean update(String market, String instrument, MCommonStockInfo info) {
                onQuote(info, DateTime.now());
                return true;
            }
        };
        GlobalCommonStockCache.getInstance().addObservable(observer);
        MCommonStockInfo info = QuotationApi.getInstance().subscribeDyna(market, instrument);
        if (info != null) {
            onQuote(info, DateTime.now());
        }
    }

    public void unsubscribeMin() {
        if (observer == null) {
            return;
        }
        GlobalCommonStockCache.getInstance().removeObservable(observer);
        QuotationApi.getInstance().unsubscribeDyna(market, instrument);
        observer = null;
    }

    /** The listeners are not told of quotes until the presenter is reused or subscribed again. */
    public void onPause() {
        paused = true;
    }

    /** Stops following the quotes once no page listens; the minutes stay cached. */
    public void onDestroy() {
        if (listeners.isEmpty()) {
            unsubscribeMin();
        }
    }

    /** The day's minutes so far (a copy). */
    public synchronized List<QuoteData> getCache() {
        return new ArrayList<>(cache);
    }

    /**
     * Folds a live quote into the minutes; a quote of another trading day starts the day anew.
     */
    public void onQuote(MCommonStockInfo info, DateTime time) {
        if (info == null || info.getDyna() == null) {
            return;
        }
        synchronized (this) {
            if (info.getTradingDay() > 0 && info.getTradingDay() != tradingDay) {
                if (tradingDay != 0) {
                    clear();
                }
                tradingDay = info.getTradingDay();
            }
        }
        addQuote(time, info.getDyna().getLastPrice(), info.getDyna().getVolume(), info.getDyna().getAmount());
    }

    /**
     * Folds a quote of the given time, with the day's volume and amount so far, into its minute
     * and tells the listeners. An invalid price is dropped; a day volume below the last one means
     * a new trading day.
     */
    public void addQuote(DateTime time, double price, long totalVolume, double totalAmount) {
        if (time == null || !MCommonStockInfo.IsValidPrice(price)) {
            return;
        }
        List<QuoteData> data;
        synchronized (this) {
            if (totalVolume < lastTotalVolume) {
                clear();
            }
            DateTime minute = time.withSecondOfMinute(0).withMillisOfSecond(0);
            QuoteData last = cache.isEmpty() ? null : cache.get(cache.size() - 1);
            if (last == null || !minute.isEqual(last.tradeDate)) {
                prevTotalVolume = last == null ? 0 : lastTotalVolume;
                last = new QuoteData();
                last.tradeDate = minute;
                last.updateTime = minute;
                last.open = last.high = last.low = (float) price;
                cache.add(last);
            }
            lastTotalVolume = totalVolume;
            long volume = totalVolume - prevTotalVolume;
            last.close = (float) price;
            last.LsPri = price;
            last.high = Math.max(last.high, (float) price);
            last.low = Math.min(last.low, (float) price);
            last.TradeVol = volume;
            last.volume = volume;
            last.totalVolume = totalVolume;
            last.setAmount(totalAmount);
            last.avg = totalVolume > 0 ? (float) (totalAmount / totalVolume) : (float) price;
            data = new ArrayList<>(cache);
        }
        if (!paused) {
            for (AvgLinePresenterListener listener : listeners) {
                listener.onDrawData(data);
            }
        }
    }

    private void clear() {
        cache.clear();
        prevTotalVolume = 0;
        lastTotalVolume = 0;
    }
}
