/*
 * Decoding is chosen by the head's message id, and the stock passed to each hook comes from the
 * matching request, never from the answer itself. A K-line answer also needs its request's body,
 * which periodOf parses again to recover the period. A parse failure, either in the answer or in
 * that request body, ends the dispatch and goes to onErrorMessage. Hooks for data the stock does
 * not hold do nothing until a subclass overrides them.
 */
package com.lorneza.socketprovider.listener;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.QuoteMessage;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.events.StockEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the quote server's answers into the app's models and hands each to its on* method with
 * the stock of the request. The base on* methods keep the value on that stock (status, static,
 * statistics, dyna and its pre/post data), so a subscription without a callback still keeps its
 * stock up to date and tell the screens (a StockEvent of the matching type on the EventBus);
 * subclasses override them to react.
 */
public abstract class QuoteListener implements MessageListener {

    /**
     * Accepts every message, so a listener added to the ConnectionManager sees all answers unless
     * a subclass narrows this.
     */
    @Override
    public boolean isShouldProcess(QuoteMessage request, BaseProto.BaseMsg response) {
        return true;
    }

    @Override
    public void onMessage(QuoteMessage request, BaseProto.BaseMsg response) {
        // An answer whose request id is unknown reaches the hooks with a null stock, which the
        // storing hooks then skip.
        Stock stock = request == null ? null : request.getStock();
        // Protobuf getters return defaults for unset fields, so a message without a body gives an
        // empty ByteString, which parses to a message with every field at its default rather than
        // failing.
        ByteString data = response.getBody().getData();
        try {
            // Any other message id falls to default and is dropped without calling onErrorMessage.
            switch (response.getHead().getMsgID()) {
                case Msg_Quotation_RspInstrumentList:
                    // Copied into an ArrayList so the hook gets a mutable list instead of the
                    // protobuf's unmodifiable one.
                    onInstrumentList(stock, new ArrayList<>(Service.ResponseInstrumentList.parseFrom(data).getInstrumentList()));
                    break;
                case Msg_Quotation_RspInstrumentStatus:
                    onInstrumentStatus(stock, Service.ResponseInstStatus.parseFrom(data).getStatus());
                    break;
                case Msg_Quotation_RspStatic:
                    onStatic(stock, toStatic(Service.ResponseStatic.parseFrom(data)));
                    break;
                case Msg_Quotation_RspStatistics:
                    onStatistics(stock, toStatistics(Service.ResponseStatistics.parseFrom(data)));
                    break;
                case Msg_Quotation_RspDyna:
                    onDyna(stock, toDyna(Service.ResponseDyna.parseFrom(data)));
                    break;
                case Msg_Quotation_RspDynaPre:
                    // Pre- and post-market answers share the ResponseExtDyna layout; only the
                    // message id decides which model is built.
                    onDynaPre(stock, toPreData(Service.ResponseExtDyna.parseFrom(data)));
                    break;
                case Msg_Quotation_RspDynaPost:
                    onDynaPost(stock, toPostData(Service.ResponseExtDyna.parseFrom(data)));
                    break;
                case Msg_Quotation_RspTick:
                    onTick(stock, toTicks(Service.ResponseTick.parseFrom(data)));
                    break;
                case Msg_Quotation_RspMMP:
                    onMmp(stock, toMmp(Service.ResponseMmp.parseFrom(data)));
                    break;
                case Msg_Quotation_RspLevel2:
                    // Level-2 answers use the same ResponseMmp layout and conversion as the MMP
                    // answer; only the hook differs.
                    onLevel2(stock, toMmp(Service.ResponseMmp.parseFrom(data)));
                    break;
                case Msg_Quotation_RspBrokerRow:
                    onBrokerRow(stock, toBroker(Service.ResponseBrokerRow.parseFrom(data)));
                    break;
                case Msg_Quotation_RspKline:
                    // The period is not in the answer, so periodOf parses the request's own body;
                    // if that body is not a valid RequestKline the exception lands in
                    // onErrorMessage like a bad answer.
                    onKlineDatas(stock, periodOf(request), toQuotations(Service.ResponseKline.parseFrom(data).getKlineDataList()));
                    break;
                case Msg_Quotation_RspMin:
                    // Minute points go through the same conversion as K-lines, field for field.
                    onMinDatas(stock, toQuotations(Service.ResponseMin.parseFrom(data).getMinDataList()));
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // Only parse failures reach here; an exception thrown inside a hook propagates to the
            // caller.
            onErrorMessage(request, response);
        }
    }

    /**
     * Does nothing by default, so an unreadable answer is dropped unless a subclass overrides
     * this.
     */
    @Override
    public void onErrorMessage(QuoteMessage request, BaseProto.BaseMsg response) {
    }

    /**
     * No stock field holds the list, so without an override it is discarded.
     */
    protected void onInstrumentList(Stock stock, List<String> instrumentList) {
    }

    protected void onInstrumentStatus(Stock stock, int status) {
        // With no stock there is nothing to update, so no event is posted either; the same check
        // guards each storing hook below.
        if (stock != null) {
            stock.status = status;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_STATUS));
        }
    }

    protected void onStatic(Stock stock, Stock.Static astatic) {
        if (stock != null) {
            stock.astatic = astatic;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_STATIC));
        }
    }

    protected void onStatistics(Stock stock, Stock.Statistics statistics) {
        if (stock != null) {
            stock.statistics = statistics;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_STATISTICS));
        }
    }

    protected void onDyna(Stock stock, DynaQuotation dynaQuotation) {
        if (stock != null) {
            // A fresh dyna answer replaces the whole DynaQuotation, so the pre and post data
            // received earlier are moved onto it; without this each dyna push would wipe them.
            if (stock.dynaQuotation != null) {
                dynaQuotation.preData = stock.dynaQuotation.preData;
                dynaQuotation.postData = stock.dynaQuotation.postData;
            }
            stock.dynaQuotation = dynaQuotation;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_DYNA));
        }
    }

    protected void onDynaPre(Stock stock, DynaQuotation.PreData preData) {
        if (stock != null) {
            // Pre data can arrive before any dyna answer, so an empty DynaQuotation is created to
            // hold it, and a later onDyna carries this preData over.
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.preData = preData;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_DYNAPRE));
        }
    }

    protected void onDynaPost(Stock stock, DynaQuotation.PostData postData) {
        if (stock != null) {
            // Same as for pre data: the holder is created if needed and a later onDyna keeps this
            // postData.
            if (stock.dynaQuotation == null) {
                stock.dynaQuotation = new DynaQuotation();
            }
            stock.dynaQuotation.postData = postData;
            EventBus.getDefault().post(new StockEvent(stock, StockEvent.TYPE_DYNAPOST));
        }
    }

    /**
     * Ticks, order books, broker rows, K-lines and minute data are not stored on the stock;
     * without an override they are dropped.
     */
    protected void onTick(Stock stock, List<Tick> ticks) {
    }

    protected void onMmp(Stock stock, Mmp mmp) {
    }

    protected void onLevel2(Stock stock, Mmp mmp) {
    }

    protected void onBrokerRow(Stock stock, Broker broker) {
    }

    protected void onKlineDatas(Stock stock, Service.PeriodType periodType, List<FdzqQuotation> klineDatas) {
    }

    protected void onMinDatas(Stock stock, List<FdzqQuotation> minDatas) {
    }

    /** The period a K-line answer is for: the one its request asked for. */
    private static Service.PeriodType periodOf(QuoteMessage request) throws InvalidProtocolBufferException {
        // No request means no period to recover, so the K-line hook gets null.
        if (request == null) {
            return null;
        }
        // For a message built by QuoteMessage.create the body data is the serialized request
        // object, here the RequestKline that carries the period.
        Service.RequestKline kline = Service.RequestKline.parseFrom(request.getMsg().getBody().getData());
        // An unset period gives null rather than the enum's default value, so a hook can tell "not
        // asked" from a real period.
        return kline.hasPeriod() ? kline.getPeriod() : null;
    }

    private static Stock.Static toStatic(Service.ResponseStatic rsp) {
        Stock.Static astatic = new Stock.Static();
        astatic.name = rsp.getName();
        astatic.exchange = rsp.getExchange();
        astatic.tradingUnit = rsp.getTradingUnit();
        astatic.decimalBitNum = rsp.getDecimalBitNum();
        return astatic;
    }

    private static Stock.Statistics toStatistics(Service.ResponseStatistics rsp) {
        Stock.Statistics statistics = new Stock.Statistics();
        statistics.tradingDay = rsp.getTradingDay();
        statistics.preClosePrice = rsp.getPreClosePrice();
        statistics.openPrice = rsp.getOpenPrice();
        return statistics;
    }

    /**
     * Pre and post data stay null here; onDyna copies them from the stock's previous quotation.
     */
    private static DynaQuotation toDyna(Service.ResponseDyna rsp) {
        DynaQuotation dyna = new DynaQuotation();
        dyna.lastPrice = rsp.getLastPrice();
        dyna.highestPrice = rsp.getHighestPrice();
        dyna.lowestPrice = rsp.getLowestPrice();
        dyna.openPrice = rsp.getOpenPrice();
        dyna.volume = rsp.getVolume();
        dyna.amount = rsp.getAmount();
        dyna.time = rsp.getTime();
        return dyna;
    }

    private static DynaQuotation.PreData toPreData(Service.ResponseExtDyna rsp) {
        DynaQuotation.PreData data = new DynaQuotation.PreData();
        data.lastPrice = rsp.getLastPrice();
        data.upDrop = rsp.getUpDrop();
        data.upDropPercent = rsp.getUpDropPercent();
        data.volume = rsp.getVolume();
        data.time = rsp.getTime();
        return data;
    }

    private static DynaQuotation.PostData toPostData(Service.ResponseExtDyna rsp) {
        DynaQuotation.PostData data = new DynaQuotation.PostData();
        data.lastPrice = rsp.getLastPrice();
        data.upDrop = rsp.getUpDrop();
        data.upDropPercent = rsp.getUpDropPercent();
        data.volume = rsp.getVolume();
        data.time = rsp.getTime();
        return data;
    }

    /**
     * Keeps the server's order; an empty answer gives an empty list, not null.
     */
    private static List<Tick> toTicks(Service.ResponseTick rsp) {
        List<Tick> ticks = new ArrayList<>();
        for (Service.TickData data : rsp.getTickList()) {
            Tick tick = new Tick();
            tick.time = data.getTime();
            tick.price = data.getPrice();
            tick.volume = data.getVolume();
            ticks.add(tick);
        }
        return ticks;
    }

    private static Mmp toMmp(Service.ResponseMmp rsp) {
        Mmp mmp = new Mmp();
        // Each side numbers its own levels from its index: with two buys and three sells the names
        // are 1, 2 and 1, 2, 3.
        for (int i = 0; i < rsp.getBuyCount(); i++) {
            mmp.buyDatas.add(toMmpData(rsp.getBuy(i), i + 1));
        }
        for (int i = 0; i < rsp.getSellCount(); i++) {
            mmp.sellDatas.add(toMmpData(rsp.getSell(i), i + 1));
        }
        return mmp;
    }

    /** A level's name is its number, best first from 1. */
    private static Mmp.Data toMmpData(Service.MmpData data, int level) {
        Mmp.Data row = new Mmp.Data();
        row.name = String.valueOf(level);
        row.price = data.getPrice();
        row.volume = data.getVolume();
        return row;
    }

    private static Broker toBroker(Service.ResponseBrokerRow rsp) {
        Broker broker = new Broker();
        // BrokerData is not read for the side; it is taken from the list the row came from and
        // stored on each row as isBuy.
        for (Service.BrokerData data : rsp.getBuyList()) {
            broker.buyDatas.add(toBrokerData(data, true));
        }
        for (Service.BrokerData data : rsp.getSellList()) {
            broker.sellDatas.add(toBrokerData(data, false));
        }
        return broker;
    }

    private static Broker.Data toBrokerData(Service.BrokerData data, boolean isBuy) {
        Broker.Data row = new Broker.Data();
        row.rowID = data.getRowID();
        row.rowName = data.getRowName();
        row.isBuy = isBuy;
        return row;
    }

    /**
     * Time and prices are copied unchanged, in whatever units the server sends.
     */
    private static List<FdzqQuotation> toQuotations(List<KlineOuterClass.Kline> klines) {
        List<FdzqQuotation> quotations = new ArrayList<>();
        for (KlineOuterClass.Kline kline : klines) {
            FdzqQuotation quotation = new FdzqQuotation();
            quotation.open = kline.getOpen();
            quotation.high = kline.getHigh();
            quotation.low = kline.getLow();
            quotation.close = kline.getClose();
            quotation.volume = kline.getVolume();
            quotation.time = kline.getTime();
            quotations.add(quotation);
        }
        return quotations;
    }
}
