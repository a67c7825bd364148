package com.sina.lcs.co_quote_service.service;

import android.text.TextUtils;

import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.GlobalCommonStockCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live quotes of single stocks for listeners: {@link #subscribe} holds the stock on the quote
 * socket (through {@link QuotationApi}) and hands the listener each quote of it as a
 * {@link QuoteWrap}, the cached one first when there is one; {@link #unSubscribe} stops that.
 */
public class QuoteService {

    private static final QuoteService INSTANCE = new QuoteService();

    /** One cache observer per subscribed listener. */
    private final Map<AbstractQuoteListener, Subscription> subscriptions = new ConcurrentHashMap<>();

    public static QuoteService getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes the listener to market + instrument; a listener subscribed before is moved to
     * the new stock. An empty market or instrument, or a null listener, subscribes nothing.
     */
    public void subscribe(String market, String instrument, AbstractQuoteListener listener) {
        if (listener == null || TextUtils.isEmpty(market) || TextUtils.isEmpty(instrument)) {
            return;
        }
        Subscription old = subscriptions.remove(listener);
        if (old != null) {
            old.cancel();
        }
        Subscription subscription = new Subscription(market, instrument, listener);
        subscriptions.put(listener, subscription);
        GlobalCommonStockCache.getInstance().addObservable(subscription);
        MCommonStockInfo cached = QuotationApi.getInstance().subscribeDyna(market, instrument);
        if (cached != null) {
            listener.onReceive(QuoteWrap.from(market, instrument, cached));
        }
    }

    /**
     * Stops the listener's quotes of market + instrument; a listener not subscribed to that stock
     * (or null) changes nothing.
     */
    public void unSubscribe(String market, String instrument, AbstractQuoteListener listener) {
        if (listener == null) {
            return;
        }
        Subscription subscription = subscriptions.get(listener);
        if (subscription != null && TextUtils.equals(subscription.market, market)
                && TextUtils.equals(subscription.instrument, instrument)) {
            subscriptions.remove(listener);
            subscription.cancel();
        }
    }

    private static final class Subscription extends GlobalCommonStockCache.CommonStockInfoObserver {
        final String market;
        final String instrument;
        final AbstractQuoteListener listener;
        volatile boolean active = true;

        Subscription(String market, String instrument, AbstractQuoteListener listener) {
            super(market, instrument);
            this.market = market;
            this.instrument = instrument;
            this.listener = listener;
        }

        @Override
        public boolean update(String market, String instrument, MCommonStockInfo info) {
            if (!active) {
                return false;
            }
            listener.onReceive(QuoteWrap.from(this.market, this.instrument, info));
            return true;
        }

        void cancel() {
            if (active) {
                active = false;
                GlobalCommonStockCache.getInstance().removeObservable(this);
                QuotationApi.getInstance().unsubscribeDyna(market, instrument);
            }
        }
    }
}
