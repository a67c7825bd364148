/*
 * Keeps one shared in-memory Stock per market code and merges pushed quote data into it. init
 * supplies the cache map and registers a QuoteListener with the ConnectionManager. isShouldProcess
 * accepts six quotation response IDs. Each handled push resolves its stock through
 * getStock(Stock), so every update mutates the same cached instance. The handler copies the new
 * section into that instance and posts a TradeStockEvent tagged with a numeric kind. Depth and
 * broker callbacks skip the cache and post the pushed stock as is.
 */
package com.sina.ggt.trade;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Broker;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.lorneza.data.Mmp;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.db.StockDbHelper;
import com.lorneza.socketprovider.ConnectionManager;
import com.lorneza.socketprovider.QuoteMessage;
import com.lorneza.socketprovider.listener.QuoteListener;
import com.sina.ggt.trade.event.TradeBrokerEvent;
import com.sina.ggt.trade.event.TradeMmpEvent;
import com.sina.ggt.trade.event.TradeStockEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
/**
 * description:行情的helper类
 */
public class TradeHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile TradeHelper instance;
    /**
     * Keyed by lowercased market code; stays null until init runs, so any lookup before init
     * throws NullPointerException.
     */
    private HashMap<String, Stock> cacheMap;

    /**
     * Lowercases the key, so "AB1" and "ab1" hit the same entry; a miss returns null without
     * consulting the database.
     */
    public Stock getStock(String key){
        return cacheMap.get(key.toLowerCase());
    }

    /**
     * Resolves in order cache, database, argument. On a cache miss it loads by market and symbol.
     * If the database has nothing, the passed stock is saved and adopted. The result is then
     * cached under the lowercased market code, so later pushes for that code all update one
     * object. Returns null for a null argument.
     */
    public synchronized Stock getStock(Stock stock) {
        if (stock == null) {
            return null;
        }
        Stock stock1 = cacheMap.get(stock.getMarketCode().toLowerCase());
        if (stock1 == null) {
            stock1 = StockDbHelper.getInstance().getStock(stock.market, stock.symbol);
            if (stock1 == null) {
                stock1 = stock;
                StockDbHelper.getInstance().saveStock(stock);
            }
            cacheMap.put(stock.getMarketCode().toLowerCase(), stock1);
        }
        return stock1;
    }

    /**
     * Double-checked locking creates the single instance, but the cache stays unset until init is
     * called on it.
     */
    public static TradeHelper getInstance() {
        if(instance==null){
            synchronized (TradeHelper.class){
                if(instance==null){
                    instance = new TradeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Default setup with a fresh empty cache and the built-in listener; it must run before any
     * getStock call.
     */
    public void init() {
        init(new HashMap<String, Stock>(), messageListener);
    }

    /**
     * The given map becomes the cache by reference, and the given listener is registered with the
     * shared ConnectionManager.
     */
    public void init(HashMap<String, Stock> map, QuoteListener listener) {
        this.cacheMap = map;
        ConnectionManager.getInstance().addListener(listener);
    }

    /**
     * Each handler below calls super first, then ignores null input before touching the cache.
     */
    private QuoteListener messageListener = new QuoteListener() {
        @Override
        public boolean isShouldProcess(QuoteMessage request, BaseProto.BaseMsg response) {
            BaseProto.BaseHead head = response.getHead();
            return head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatic ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPre ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDynaPost ||
                    head.getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspInstrumentStatus;
        }

        @Override
        protected void onInstrumentStatus(Stock stock, int status) {
            super.onInstrumentStatus(stock, status);
            // A status of 0 is ignored; any other status is stored on the cached stock and posted
            // with kind 7.
            if (stock != null && status != 0) {
                Stock cacheStock = TradeHelper.this.getStock(stock);
                cacheStock.status = status;
                EventBus.getDefault().post(new TradeStockEvent(cacheStock, 7));
            }
        }

        @Override
        protected void onStatic(Stock stock, Stock.Static astatic) {
            super.onStatic(stock, astatic);
            if (stock != null && astatic != null) {
                Stock cacheStock = TradeHelper.this.getStock(stock);
                // The section is created on demand so copy() has a target. Copying into the
                // existing object, not replacing it, keeps any holder of cacheStock.astatic
                // current.
                if (cacheStock.astatic == null) {
                    cacheStock.astatic = new Stock.Static();
                }
                cacheStock.astatic.copy(astatic);
                // Static data is also persisted and posted as kind 4. Statistics follow the same
                // path as kind 5, while dyna quotes are not persisted and post kind 1.
                StockDbHelper.getInstance().saveStatic(stock);
                EventBus.getDefault().post(new TradeStockEvent(cacheStock, 4));
            }
        }

        @Override
        protected void onStatistics(Stock stock, Stock.Statistics statistics) {
            super.onStatistics(stock, statistics);
            if (stock != null && statistics != null) {
                Stock cacheStock = TradeHelper.this.getStock(stock);
                if (cacheStock.statistics == null) {
                    cacheStock.statistics = new Stock.Statistics();
                }
                cacheStock.statistics.copy(statistics);
                StockDbHelper.getInstance().saveStatistics(stock);
                EventBus.getDefault().post(new TradeStockEvent(cacheStock, 5));
            }
        }

        @Override
        protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {
            super.onDyna(stock, dynaQuotation);
            if (stock != null && dynaQuotation != null) {
                Stock cacheStock = TradeHelper.this.getStock(stock);
                if (cacheStock.dynaQuotation == null) {
                    cacheStock.dynaQuotation = new DynaQuotation();
                }
                cacheStock.dynaQuotation.copy(dynaQuotation);
                EventBus.getDefault().post(new TradeStockEvent(cacheStock, 1));
            }
        }

        @Override
        protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {
            super.onDynaPre(stock, preData);
            if (stock != null && preData != null) {
                // Pre-market data sits inside dynaQuotation, so both levels are created on demand
                // before copying; posts kind 2. The post-market handler below mirrors this with
                // kind 3.
                Stock stock1 = TradeHelper.this.getStock(stock);
                if (stock1.dynaQuotation == null) {
                    stock1.dynaQuotation = new DynaQuotation();
                }
                if (stock1.dynaQuotation.preData == null) {
                    stock1.dynaQuotation.preData = new DynaQuotation.PreData();
                }
                stock1.dynaQuotation.preData.copy(preData);
                EventBus.getDefault().post(new TradeStockEvent(stock1, 2));
            }
        }

        @Override
        protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {
            super.onDynaPost(stock, postData);
            if (stock != null && postData != null) {
                Stock stock1 = TradeHelper.this.getStock(stock);
                if (stock1.dynaQuotation == null) {
                    stock1.dynaQuotation = new DynaQuotation();
                }
                if (stock1.dynaQuotation.postData == null) {
                    stock1.dynaQuotation.postData = new DynaQuotation.PostData();
                }
                stock1.dynaQuotation.postData.copy(postData);
                EventBus.getDefault().post(new TradeStockEvent(stock1, 3));
            }
        }

        // Depth updates, and the level-2 depth below, are forwarded as TradeMmpEvent with the
        // pushed stock, not the cached one.
        @Override
        protected void onMmp(Stock stock, Mmp mmp) {
            super.onMmp(stock, mmp);
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }

        @Override
        protected void onLevel2(Stock stock, Mmp mmp) {
            super.onLevel2(stock, mmp);
            EventBus.getDefault().post(new TradeMmpEvent(stock, mmp));
        }

        // Broker rows are forwarded unchanged as TradeBrokerEvent.
        @Override
        protected void onBrokerRow(Stock stock, Broker broker) {
            super.onBrokerRow(stock, broker);
            EventBus.getDefault().post(new TradeBrokerEvent(stock, broker));
        }
    };


}
