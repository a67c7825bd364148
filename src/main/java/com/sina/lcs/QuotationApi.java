package com.sina.lcs;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.socket.QuoListenerManager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Quote subscriptions of the app. A stock stays subscribed on the quote socket
 * ({@link AQuoteManager}) while at least one caller holds it; every quote pushed for it goes into
 * {@link GlobalCommonStockCache} and to the {@link QuoListenerManager} listeners, on the main
 * thread.
 */
public class QuotationApi {

    private static final QuotationApi INSTANCE = new QuotationApi();

    /** Subscribed key -> [market, instrument, holder count], in subscription order. */
    private final Map<String, Object[]> subscriptions = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onProcess(int protoCode, AQuote data) {
            onQuote(data);
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    public static QuotationApi getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes the stock (its quote then reaches the cache's listeners) and answers its cached
     * quote (null while none has arrived).
     */
    public MCommonStockInfo subscribeDyna(String market, String instrument) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(instrument)) {
            return null;
        }
        String key = MCommonStockInfo.CombineKey(market, instrument);
        synchronized (subscriptions) {
            Object[] entry = subscriptions.get(key);
            if (entry == null) {
                subscriptions.put(key, new Object[]{market, instrument, 1});
            } else {
                entry[2] = (Integer) entry[2] + 1;
            }
        }
        // the server answers a subscription with the stocks' quotes: a new holder of a stock
        // already held hears its quote too
        send("SubAry", subscribedSymbols());
        return GlobalCommonStockCache.getInstance().getInfo(key);
    }

    /**
     * As {@link #subscribeDyna(String, String)}, and registers the listener for the cache updates.
     */
    public MCommonStockInfo subscribeDyna(String market, String instrument, GlobalCommonStockCache.OnUpdateCommonStockInfoListener listener) {
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(listener);
        return subscribeDyna(market, instrument);
    }

    /**
     * Drops one hold on the stock; the socket subscription ends with the last one.
     */
    public void unsubscribeDyna(String market, String instrument) {
        if (TextUtils.isEmpty(market) || TextUtils.isEmpty(instrument)) {
            return;
        }
        String key = MCommonStockInfo.CombineKey(market, instrument);
        boolean removed = false;
        synchronized (subscriptions) {
            Object[] entry = subscriptions.get(key);
            if (entry == null) {
                return;
            }
            int count = (Integer) entry[2] - 1;
            if (count <= 0) {
                subscriptions.remove(key);
                removed = true;
            } else {
                entry[2] = count;
            }
        }
        if (removed) {
            JsonObject one = new JsonObject();
            addSymbol(one, market, instrument);
            send("UnSubAry", one);
            // the manager replays its last packet after a reconnect: make that the remaining set
            JsonObject rest = subscribedSymbols();
            if (rest.size() > 0) {
                send("SubAry", rest);
            }
        }
    }

    /**
     * Follows the stock's trades for the chart's grade details: holds its quote subscription, whose
     * pushes carry the order book. The socket has no tick-by-tick message, so the count of recent
     * ticks (negative: that many before now) is not asked of it.
     */
    public void subscribeTick(String market, String instrument, int count) {
        subscribeDyna(market, instrument);
    }

    /** Ends what {@link #subscribeTick(String, String, int)} holds. */
    public void unsubscribeTick(String market, String instrument) {
        unsubscribeDyna(market, instrument);
    }

    /** The socket symbols of the subscribed stocks, grouped as the socket wants: cn, hk, us. */
    private JsonObject subscribedSymbols() {
        JsonObject groups = new JsonObject();
        synchronized (subscriptions) {
            for (Object[] entry : subscriptions.values()) {
                addSymbol(groups, (String) entry[0], (String) entry[1]);
            }
        }
        return groups;
    }

    private static void addSymbol(JsonObject groups, String market, String instrument) {
        String m = market.toLowerCase(Locale.ROOT);
        String group;
        switch (m) {
            case "sh":
            case "sz":
            case "bj":
                group = "cn";
                break;
            case "hk":
                group = "hk";
                break;
            case "us":
                group = "us";
                break;
            default:
                // the A-share socket carries no other market (e.g. the SGE contracts)
                return;
        }
        if (!groups.has(group)) {
            groups.add(group, new JsonArray());
        }
        groups.getAsJsonArray(group).add(m + instrument);
    }

    private void send(String name, JsonObject symbols) {
        if (symbols.size() == 0) {
            return;
        }
        JsonObject body = new JsonObject();
        body.add(name, symbols);
        AQuoteManager manager = AQuoteManager.getInstance();
        if (!listening) {
            listening = true;
            manager.addMessageListener(messageListener);
        }
        manager.sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, body.toString()));
    }

    /** Turns a pushed quote into the cached info of the subscribed stock it belongs to. */
    private void onQuote(AQuote quote) {
        if (quote == null || TextUtils.isEmpty(quote.quoteId)) {
            return;
        }
        Object[] target = null;
        synchronized (subscriptions) {
            for (Object[] entry : subscriptions.values()) {
                String symbol = ((String) entry[0]) + entry[1];
                if (symbol.equalsIgnoreCase(quote.quoteId)) {
                    target = entry;
                    break;
                }
            }
        }
        if (target == null) {
            return;
        }
        final String market = (String) target[0];
        final String instrument = (String) target[1];
        final MCommonStockInfo info = new MCommonStockInfo(market, instrument);
        info.instrumentID = quote.quoteId;
        info.instrumentName = quote.quoteName;
        info.status = quote.Status;
        info.preClosePrice = quote.PreClPri;
        info.openPrice = quote.OpPri;
        info.limitUp = quote.ULP;
        info.limitDown = quote.LLP;
        if (quote.TrdDy != null) {
            info.tradingDay = quote.TrdDy.getMillis() / 1000;
        }
        final VMDyna dyna = new VMDyna();
        dyna.lastPrice = quote.LsPri;
        dyna.highestPrice = quote.HiPri;
        dyna.lowestPrice = quote.LoPri;
        dyna.openPrice = quote.OpPri;
        dyna.averagePrice = quote.AvPri;
        dyna.volume = quote.TotalVol;
        dyna.amount = quote.TotalTuov;
        dyna.turnoverRate = quote.TuovRate;
        dyna.ratio = quote.VolumeRatio;
        dyna.SA = quote.SA;
        if (quote.BP != null) dyna.buyPrice.addAll(quote.BP);
        if (quote.BV != null) dyna.buyVolume.addAll(quote.BV);
        if (quote.SP != null) dyna.sellPrice.addAll(quote.SP);
        if (quote.SV != null) dyna.sellVolume.addAll(quote.SV);
        info.dyna = dyna;
        final long time = quote.UpdTm == null ? System.currentTimeMillis() : quote.UpdTm.getMillis();
        mainHandler.post(() -> {
            GlobalCommonStockCache.getInstance().update(market, instrument, info, SocketMsgType.DYNA);
            QuoListenerManager.getInstance().notifyDyna(time, market, instrument, dyna);
        });
    }
}
