package com.sina.lcs.lcs_quote_service.provider;

import com.lorneza.data.Mmp;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.RequestFactory;
import com.sina.lcs.lcs_quote_service.fd.MainUICallback;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.events.MmpEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The Hong Kong/US quote socket requests of the chart pages, on the quote connection's
 * RequestFactory.
 */
public class SocketApi {

    /**
     * The order book of the stock (MMP for US and HS stocks, Level2 for the others). Each book is
     * posted as an MmpEvent for the stock's market code, and handed to the callback when one is
     * given.
     */
    public static SocketSubscription requestMMPOfHQ(final Stock stock, boolean sub, final MainUICallback<Mmp> callback) {
        return new SocketSubscription(RequestFactory.requestMmpOrLevel2(stock, sub, new MainUICallback<Mmp>() {
            @Override
            public void success(Mmp data) {
                EventBus.getDefault().post(new MmpEvent(stock.getMarketCode(), data));
                if (callback != null) {
                    callback.success(data);
                }
            }
        }));
    }

    /** The ticks after lastId, followed live. */
    public static SocketSubscription requestTick(Stock stock, long lastId, MainUICallback<List<Tick>> callback) {
        return new SocketSubscription(RequestFactory.requestTicksAfter(stock, lastId, callback));
    }

    /** The latest ticks before endId (all up to now for 0). */
    public static SocketSubscription requestTickHistory(Stock stock, long endId, MainUICallback<List<Tick>> callback) {
        return new SocketSubscription(RequestFactory.requestTicks(stock, endId, callback));
    }
}
