package com.sina.lcs.quotation;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.home.model.MHKUSStockInfo;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.model.LineType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide cache of the latest quote of each subscribed stock, keyed by
 * {@link MCommonStockInfo#CombineKey}. {@link com.sina.lcs.QuotationApi} fills it from the quote
 * socket; screens read it and register listeners or observers to hear of updates.
 */
public class GlobalCommonStockCache {

    private static final GlobalCommonStockCache INSTANCE = new GlobalCommonStockCache();

    private final Map<String, MCommonStockInfo> infos = new ConcurrentHashMap<>();
    private final Map<String, Long> tradingTimes = new ConcurrentHashMap<>();
    private final Map<String, MHKUSStockInfo> hkusStockInfos = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<OnUpdateCommonStockInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnUpdateCommonStockInfoWithMsgTypeListener> msgTypeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CommonStockInfoObserver> observers = new CopyOnWriteArrayList<>();
    private final List<TDStock> tdStocks = new ArrayList<>();

    public static GlobalCommonStockCache getInstance() {
        return INSTANCE;
    }

    /** Hears every update of the cache. */
    public interface OnUpdateCommonStockInfoListener {
        void onUpdate(String market, String instrument, MCommonStockInfo info);
    }

    /** Hears every update of the cache together with the kind of push that caused it. */
    public interface OnUpdateCommonStockInfoWithMsgTypeListener {
        void onUpdate(String market, String instrument, MCommonStockInfo info, SocketMsgType msgType);
    }

    /**
     * Watches one stock. {@link #update} answers true to keep watching and false to be removed.
     */
    public abstract static class CommonStockInfoObserver {
        private final String key;

        public CommonStockInfoObserver(String market, String instrument) {
            this.key = MCommonStockInfo.CombineKey(market, instrument);
        }

        public String getKey() {
            return key;
        }

        public abstract boolean update(String market, String instrument, MCommonStockInfo info);
    }

    public void addOnUpdateCommonStockInfoListener(OnUpdateCommonStockInfoListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeOnUpdateCommonStockInfoListener(OnUpdateCommonStockInfoListener listener) {
        listeners.remove(listener);
    }

    public void addOnUpdateCommonStockInfoListener(OnUpdateCommonStockInfoWithMsgTypeListener listener) {
        if (listener != null) {
            msgTypeListeners.addIfAbsent(listener);
        }
    }

    public void removeOnUpdateCommonStockInfoListener(OnUpdateCommonStockInfoWithMsgTypeListener listener) {
        msgTypeListeners.remove(listener);
    }

    public void addObservable(CommonStockInfoObserver observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    public void removeObservable(CommonStockInfoObserver observer) {
        observers.remove(observer);
    }

    /**
     * Stores the info under its market and instrument and tells the listeners and the observers of
     * that stock; an observer that answers false is dropped.
     */
    public void update(String market, String instrument, MCommonStockInfo info, SocketMsgType msgType) {
        if (info == null) {
            return;
        }
        String key = MCommonStockInfo.CombineKey(market, instrument);
        infos.put(key, info);
        if (info.tradingDay > 0 && market != null) {
            tradingTimes.put(market.toUpperCase(Locale.ROOT), info.tradingDay);
        }
        for (OnUpdateCommonStockInfoListener listener : listeners) {
            listener.onUpdate(market, instrument, info);
        }
        for (OnUpdateCommonStockInfoWithMsgTypeListener listener : msgTypeListeners) {
            listener.onUpdate(market, instrument, info, msgType);
        }
        for (CommonStockInfoObserver observer : observers) {
            if (key.equals(observer.getKey()) && !observer.update(market, instrument, info)) {
                observers.remove(observer);
            }
        }
    }

    public MCommonStockInfo getInfo(String key) {
        return key == null ? null : infos.get(key.toUpperCase(Locale.ROOT));
    }

    public MCommonStockInfo getInfo(String market, String instrument) {
        return infos.get(MCommonStockInfo.CombineKey(market, instrument));
    }

    /** The previous close of the stock, 0 when unknown. */
    public double getPrePrice(MCommonStockInfo info) {
        return info == null ? 0 : info.getPreClosePrice();
    }

    public double getPrePrice(String market, String instrument) {
        return getPrePrice(getInfo(market, instrument));
    }

    /** The latest price of the stock, 0 when unknown. */
    public double getLastPrice(MCommonStockInfo info) {
        return info == null ? 0 : info.getLastPrice();
    }

    public double getLastPrice(String market, String instrument) {
        return getLastPrice(getInfo(market, instrument));
    }

    /**
     * Whether a bar that starts at tradeTime (seconds) is the bar of the current period: the
     * minute bar still running, today's day bar, this week's or this month's bar, in the market's
     * time zone (New York for US, Beijing elsewhere).
     */
    public boolean isInnerPeriod(long tradeTime, String market, LineType period) {
        if (period == null) {
            return false;
        }
        boolean us = market != null && market.toLowerCase(Locale.ROOT).startsWith("us");
        DateTimeZone zone = DateTimeZone.forID(us ? "America/New_York" : "Asia/Shanghai");
        DateTime bar = new DateTime(tradeTime * 1000, zone);
        DateTime now = DateTime.now(zone);
        switch (period) {
            case k1m:
            case k5m:
            case k15m:
            case k30m:
            case k60m:
                return !bar.isAfter(now) && bar.plusMinutes(period.minutesOfAdjacentData).isAfter(now);
            case k1w:
                return bar.getWeekyear() == now.getWeekyear() && bar.getWeekOfWeekyear() == now.getWeekOfWeekyear();
            case k1M:
                return bar.getYear() == now.getYear() && bar.getMonthOfYear() == now.getMonthOfYear();
            default:
                return bar.toLocalDate().equals(now.toLocalDate());
        }
    }

    /** The change against the previous close with two decimals ("1.23", "-0.50"), "--" when unknown, null without info. */
    public String getUD(MCommonStockInfo info) {
        if (info == null) {
            return null;
        }
        double pre = getPrePrice(info);
        double last = getLastPrice(info);
        if (!MCommonStockInfo.IsValidPrice(pre, last)) {
            return "--";
        }
        return String.format(Locale.ROOT, "%.2f", last - pre);
    }

    /** The change in percent of the previous close, e.g. 1.2345 for +1.2345 %; NaN when unknown. */
    public double getUDRWithoutPercentDouble(MCommonStockInfo info) {
        if (info == null) {
            return Double.NaN;
        }
        double pre = getPrePrice(info);
        double last = getLastPrice(info);
        if (!MCommonStockInfo.IsValidPrice(pre, last)) {
            return Double.NaN;
        }
        return (last - pre) / pre * 100;
    }

    /** The change rate with two decimals and a percent sign ("1.23%", "-0.50%"), "--" when unknown, null without info. */
    public String getUDR(MCommonStockInfo info) {
        if (info == null) {
            return null;
        }
        double udr = getUDRWithoutPercentDouble(info);
        if (Double.isNaN(udr)) {
            return "--";
        }
        return String.format(Locale.ROOT, "%.2f%%", udr);
    }

    public String getUDR(String market, String instrument) {
        return getUDR(getInfo(market, instrument));
    }

    public double getLimitUp(MCommonStockInfo info) {
        return info == null ? 0 : info.limitUp;
    }

    public double getLimitDown(MCommonStockInfo info) {
        return info == null ? 0 : info.limitDown;
    }

    /** The latest trading day pushed for the market, 0 while none is known. */
    public long getTradingTime(String market) {
        if (market == null) {
            return 0;
        }
        Long time = tradingTimes.get(market.toUpperCase(Locale.ROOT));
        return time == null ? 0 : time;
    }

    public void setTDStocks(List<TDStock> stocks) {
        synchronized (tdStocks) {
            tdStocks.clear();
            if (stocks != null) {
                tdStocks.addAll(stocks);
            }
        }
    }

    /** Keeps the basic info of a Hong Kong or US stock under its symbol (case-insensitive). */
    public void updateMap(String symbol, MHKUSStockInfo info) {
        if (symbol != null && info != null) {
            hkusStockInfos.put(symbol.toUpperCase(Locale.ROOT), info);
        }
    }

    /** The basic info kept for the symbol, null while none is known. */
    public MHKUSStockInfo getHKUSStockInfo(String symbol) {
        return symbol == null ? null : hkusStockInfos.get(symbol.toUpperCase(Locale.ROOT));
    }
}
