package com.nortevio.chart.dataCenter;

import android.text.TextUtils;

import com.nortevio.chart.dataProvider.ExtraDataProviderFactory;
import com.nortevio.chart.dataProvider.InstStatusDataProvider;
import com.nortevio.chart.dataProvider.TickDataProvider;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.interfaces.IExtraResponseListener;
import com.nortevio.chart.model.SubscribeType;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener;
import com.sina.lcs.co_quote_service.service.QuoteService;
import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;
import com.sina.lcs.lcs_quote_service.proto.quote.InstStatusProto;
import com.sina.lcs.lcs_quote_service.proto.quote.ServiceProto;
import com.sina.lcs.quotation.GlobalCommonStockCache;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One extra data stream (ticks or trading status) of one instrument. While it has listeners and
 * is subscribed it hears the instrument's quotes through {@link QuoteService}: for TICK each quote
 * goes to the {@link TickDataProvider}, and a tick it makes goes to the listeners as a push
 * (SubOn); for INSTSTATUS a changed status goes to the {@link InstStatusDataProvider} and the
 * listeners.
 */
public class ExtraDataCenter {

    private final String market;
    private final String code;
    private final SubscribeType subscribeType;
    private final Set<IExtraResponseListener> listeners = new CopyOnWriteArraySet<>();
    private boolean subscribed;

    private final AbstractQuoteListener quoteListener = new AbstractQuoteListener() {
        @Override
        public void onReceive(QuoteWrap quoteWrap) {
            onQuote(quoteWrap);
        }
    };

    ExtraDataCenter(String market, String code, SubscribeType subscribeType) {
        this.market = market;
        this.code = code;
        this.subscribeType = subscribeType;
    }

    public ExtraDataCenter addExtraResponseListener(IExtraResponseListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public ExtraDataCenter removeExtraResponseListener(IExtraResponseListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Subscribes to the instrument's quotes once; later calls change nothing. */
    public synchronized void subscribeQuote() {
        if (subscribed || TextUtils.isEmpty(market) || TextUtils.isEmpty(code)) {
            return;
        }
        subscribed = true;
        QuoteService.getInstance().subscribe(market, code, quoteListener);
    }

    /** Ends the subscription once no listener is left; the other pages keep their stream. */
    public synchronized void unSubscribeQuote() {
        if (!subscribed || !listeners.isEmpty()) {
            return;
        }
        subscribed = false;
        QuoteService.getInstance().unSubscribe(market, code, quoteListener);
    }

    /**
     * Asks for the ticks before the oldest one held. The quote service pushes only the live
     * quotes, so the listeners are told that there is no tick history to be had.
     */
    public void queryHistoryTick() {
        Throwable error = new UnsupportedOperationException("the quote service has no tick history");
        for (IExtraResponseListener listener : listeners) {
            listener.processErrorResponse(error, market, code);
        }
    }

    void onQuote(QuoteWrap quoteWrap) {
        InstStatusProto.TypeInstStatus status = updateInstStatus();
        if (subscribeType == SubscribeType.INSTSTATUS) {
            if (status != null) {
                for (IExtraResponseListener listener : listeners) {
                    listener.processSuccessResponse(null, null, status, ServiceProto.SubType.SubOn, market, code);
                }
            }
            return;
        }
        DynaProto.Dyna dyna = QuoteProtoConverter.toDyna(quoteWrap);
        TickDataProvider provider = (TickDataProvider) ExtraDataProviderFactory.getDataProvider(market, code, SubscribeType.TICK);
        QuoteTradeData tick = provider.addDyna(dyna);
        if (tick == null) {
            return;
        }
        List<QuoteTradeData> ticks = Collections.singletonList(tick);
        for (IExtraResponseListener listener : listeners) {
            listener.processSuccessResponse(ticks, null, null, ServiceProto.SubType.SubOn, market, code);
        }
    }

    /** Keeps the status of the cached quote; returns it when it changed, else null. */
    private InstStatusProto.TypeInstStatus updateInstStatus() {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance().getInfo(market, code);
        if (info == null || TextUtils.isEmpty(info.status)) {
            return null;
        }
        InstStatusDataProvider provider = (InstStatusDataProvider) ExtraDataProviderFactory.getDataProvider(market, code, SubscribeType.INSTSTATUS);
        InstStatusProto.TypeInstStatus old = provider.getData();
        if (old != null && TextUtils.equals(old.getStatus(), info.status)) {
            return null;
        }
        InstStatusProto.TypeInstStatus status = InstStatusProto.TypeInstStatus.newBuilder()
                .setMarket(market).setInstrument(code).setStatus(info.status).build();
        provider.setData(status);
        return status;
    }
}
