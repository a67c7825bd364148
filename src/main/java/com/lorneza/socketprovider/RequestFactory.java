/*
 * Builds protobuf quote requests for one stock or industry and sends them through the
 * ConnectionManager singleton. Each method fills instrument code and market from the Stock and
 * picks SubOn for a standing subscription or SubNone for a one-off reply. It reads the push
 * frequency for that data kind from QuoteSettings and wraps the request in a QuoteMessage with its
 * message id and the stock. It returns the RequestHandle that ConnectionManager.request gives
 * back. The optional HandlerCallback receives the result; the subscription builders pass null and
 * collect the handles in a SubscriptionGroup so they can be cancelled together.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.lorneza.data.Mmp;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.config.QuoteSettings;

import java.util.List;

public class RequestFactory {
    /**
     * For each stock, subscribes to instrument status, statistics and dyna quotes, and adds pre-
     * and post-market dyna for US-exchange stocks. It asks once for static data only when the
     * stock has no static record or an empty name. Example: a US stock whose static name is set
     * yields five handles; a non-US stock without static data yields four. An empty list gives an
     * empty group.
     */
    public static SubscriptionGroup createBatchSubscription(List<Stock> stocks) {
        SubscriptionGroup sg = new SubscriptionGroup();
        for (Stock stock : stocks) {
            // requestInstStatus subscribes only for HS or US stocks; for any other stock this
            // handle is a one-off status query.
            RequestHandle instStatusHandle = requestInstStatus(stock, null);
            RequestHandle statisticsHandle = requestStatistics(stock, true, null);
            RequestHandle dynaHandle = requestDyna(stock, true, null);
            sg.addSubscription(instStatusHandle);
            sg.addSubscription(statisticsHandle);
            sg.addSubscription(dynaHandle);
            if (stock.isUsExchange()) {
                RequestHandle dynaPreHandle = requestDynaPre(stock, true, null);
                RequestHandle dynaPostHandle = requestDynaPost(stock, true, null);
                sg.addSubscription(dynaPreHandle);
                sg.addSubscription(dynaPostHandle);
            }
            // Static data is requested with SubNone, a single fetch to fill in the missing name.
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                sg.addSubscription(requestStatic(stock, false, null));
            }
        }
        return sg;
    }

    /**
     * Sends the same set of requests as createBatchSubscription, for a single stock; the bare
     * braces only scope the local variables.
     */
    public static SubscriptionGroup createSubscription(Stock stock) {
        SubscriptionGroup sg = new SubscriptionGroup();

        {
            RequestHandle instStatusHandle = requestInstStatus(stock, null);
            RequestHandle statisticsHandle = requestStatistics(stock, true, null);
            RequestHandle dynaHandle = requestDyna(stock, true, null);
            sg.addSubscription(instStatusHandle);
            sg.addSubscription(statisticsHandle);
            sg.addSubscription(dynaHandle);
            if (stock.isUsExchange()) {
                RequestHandle dynaPreHandle = requestDynaPre(stock, true, null);
                RequestHandle dynaPostHandle = requestDynaPost(stock, true, null);
                sg.addSubscription(dynaPreHandle);
                sg.addSubscription(dynaPostHandle);
            }
            if (stock.astatic == null || TextUtils.isEmpty(stock.astatic.name)) {
                sg.addSubscription(requestStatic(stock, false, null));
            }
        }
        return sg;
    }

    /**
     * Requests the instruments of an industry in the ID range startID to endID as a one-off reply,
     * sorted by the "UPDOWN" field with the order taken from industry.getUpDown(). The industry
     * field depends on the market prefix: "HK" sends the industry's symbol, "SZ" or "SH" sends
     * "GT", and any other market sends none. industry.getMarket() must not be null.
     */
    public static RequestHandle requestInstrumentList(Industry industry, long startID, long endID, HandlerCallback<List<String>> handlerCallback) {
        String industryStr = null;
        if (industry.getMarket().startsWith("HK")) {
            industryStr = industry.getSymbol();
        } else if (industry.getMarket().startsWith("SZ") || industry.getMarket().startsWith("SH")) {
            industryStr = "GT";
        }
        Service.RequestInstrumentList.Builder builder = Service.RequestInstrumentList.newBuilder().setMarket(industry.getMarket()).setSub(Service.SubType.SubNone).setStartID(startID).setEndID(endID).setSortField("UPDOWN").setOrderBy(Integer.valueOf(industry.getUpDown()).intValue());
        // industryStr stays null for markets outside HK, SZ and SH, and TextUtils.isEmpty(null) is
        // true, so the field is left unset.
        if (!TextUtils.isEmpty(industryStr)) {
            builder.setIndustry(industryStr);
        }
        // No stock is attached to this QuoteMessage because the request is keyed by market and
        // industry.
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentList, builder.build(), null), handlerCallback);
    }

    public static RequestHandle requestInstStatus(Stock stock, HandlerCallback<Integer> handlerCallback) {
        return requestSubscribedInstStatus(stock, true, handlerCallback);
    }

    /**
     * isSubscribe alone is not enough: SubOn is sent only for HS or US exchange stocks. Example:
     * isSubscribe true for a stock that is neither gives SubNone, so only one status reply is
     * requested.
     */
    public static RequestHandle requestSubscribedInstStatus(Stock stock, boolean isSubscribe, HandlerCallback<Integer> handlerCallback) {
        Service.RequestInstStatus request = Service.RequestInstStatus.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub((isSubscribe && (stock.isHsExchange() || stock.isUsExchange())) ? Service.SubType.SubOn : Service.SubType.SubNone).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqInstrumentStatus, request, stock), handlerCallback);
    }

    public static RequestHandle requestStatic(Stock stock, boolean isSubscribe, HandlerCallback<Stock.Static> handlerCallback) {
        Service.RequestStatic request = Service.RequestStatic.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSubscribe ? Service.SubType.SubOn : Service.SubType.SubNone).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatic, request, stock), handlerCallback);
    }

    public static RequestHandle requestStatistics(Stock stock, boolean isSunbscribe, HandlerCallback<Stock.Statistics> handlerCallback) {
        Service.RequestStatistics request = Service.RequestStatistics.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSunbscribe ? Service.SubType.SubOn : Service.SubType.SubNone).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqStatistics, request, stock), handlerCallback);
    }

    public static RequestHandle requestDynaSubscribed(Stock stock, HandlerCallback<DynaQuotation> handlerCallback) {
        return requestDyna(stock, true, handlerCallback);
    }

    public static RequestHandle requestDyna(Stock stock, boolean isSubscribe, HandlerCallback<DynaQuotation> handlerCallback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSubscribe ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.forNumber(QuoteSettings.getInstance().getDynaFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDyna, request, stock), handlerCallback);
    }

    /**
     * Dyna, pre-market and post-market requests all use the RequestDyna message and the dyna
     * frequency; only the message id differs.
     */
    public static RequestHandle requestDynaPre(Stock stock, boolean isSubscribe, HandlerCallback<DynaQuotation.PreData> handlerCallback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSubscribe ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getDynaFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPre, request, stock), handlerCallback);
    }

    public static RequestHandle requestDynaPost(Stock stock, boolean isSubscribe, HandlerCallback<DynaQuotation.PostData> handlerCallback) {
        Service.RequestDyna request = Service.RequestDyna.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSubscribe ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getDynaFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqDynaPost, request, stock), handlerCallback);
    }

    /**
     * A positive startID is sent as endID with SubNone, a one-off fetch; zero or a negative
     * startID leaves endID unset and subscribes with SubOn. Example: startID 5000 sends endID 5000
     * and SubNone, while startID 0 sends SubOn. The limit of -100 is sent in both cases.
     */
    public static RequestHandle requestTicks(Stock stock, long startID, HandlerCallback<List<Tick>> handlerCallback) {
        long limits = -100;
        Service.RequestTick.Builder builder = Service.RequestTick.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getTickFrequency())).setLimits(limits);
        if (startID > 0) {
            builder.setEndID(startID);
            builder.setSub(Service.SubType.SubNone);
        } else {
            builder.setSub(Service.SubType.SubOn);
        }
        Service.RequestTick request = builder.build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, request, stock), handlerCallback);
    }

    public static RequestHandle requestTicksAfter(Stock stock, long startID, HandlerCallback<List<Tick>> handlerCallback) {
        return requestTicksFrom(stock, true, startID, handlerCallback);
    }

    /**
     * Unlike requestTicks, this sets startID and a limit of 0, and subscribes only when
     * isSubscribe is true; requestTicksAfter always passes true.
     */
    public static RequestHandle requestTicksFrom(Stock stock, boolean isSubscribe, long startID, HandlerCallback<List<Tick>> handlerCallback) {
        Service.RequestTick request = Service.RequestTick.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(isSubscribe ? Service.SubType.SubOn : Service.SubType.SubNone).setStartID(startID).setLimits(0).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getTickFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, request, stock), handlerCallback);
    }

    /**
     * US and HS stocks get the MMP request and every other market the Level-2 request; both
     * deliver an Mmp, so one callback type serves either.
     */
    public static RequestHandle requestMmpOrLevel2(Stock stock, boolean sub, HandlerCallback<Mmp> handlerCallback) {
        return (stock.isUsExchange() || stock.isHsExchange()) ? requestMmp(stock, sub, handlerCallback) : requestLevel2(stock, sub, handlerCallback);
    }

    public static RequestHandle requestMmp(Stock stock, boolean sub, HandlerCallback<Mmp> handlerCallback) {
        // The MMP request reuses the RequestMin message type; the id Msg_Quotation_ReqMMP and the
        // MMP frequency set it apart from requestMinData.
        Service.RequestMin request = Service.RequestMin.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getMmpFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMMP, request, stock), handlerCallback);
    }

    public static RequestHandle requestLevel2(Stock stock, boolean sub, HandlerCallback<Mmp> handlerCallback) {
        Service.RequestLevel2 request = Service.RequestLevel2.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getMmpFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqLevel2, request, stock), handlerCallback);
    }

    /**
     * Broker rows take their own frequency setting from QuoteSettings.
     */
    public static RequestHandle requestBrokerRow(Stock stock, boolean sub, HandlerCallback<Broker> handlerCallback) {
        Service.RequestBrokerRow request = Service.RequestBrokerRow.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getBrokerFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqBrokerRow, request, stock), handlerCallback);
    }

    /**
     * periodType is the protobuf number of a PeriodType, mapped with PeriodType.valueOf(int);
     * requestKlineFrom sends the same request with a begin time added.
     */
    public static RequestHandle requestKline(Stock stock, int periodType, boolean sub, HandlerCallback<List<FdzqQuotation>> handlerCallback) {
        Service.RequestKline request = Service.RequestKline.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setPeriod(Service.PeriodType.valueOf(periodType)).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getKlineFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, request, stock), handlerCallback);
    }

    public static RequestHandle requestKlineFrom(Stock stock, int periodType, long startTime, boolean sub, HandlerCallback<List<FdzqQuotation>> handlerCallback) {
        Service.RequestKline request = Service.RequestKline.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setPeriod(Service.PeriodType.valueOf(periodType)).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setBegintime(startTime).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getKlineFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, request, stock), handlerCallback);
    }

    /**
     * Same RequestMin message as requestMmp, but sent as Msg_Quotation_ReqMin with the minute-data
     * frequency.
     */
    public static RequestHandle requestMinData(Stock stock, boolean sub, HandlerCallback<List<FdzqQuotation>> handlerCallback) {
        Service.RequestMin request = Service.RequestMin.newBuilder().setInstrument(stock.getCode()).setMarket(stock.getMarket()).setSub(sub ? Service.SubType.SubOn : Service.SubType.SubNone).setFrequency(Service.FrequencyType.valueOf(QuoteSettings.getInstance().getMinFrequency())).build();
        return ConnectionManager.getInstance().request(QuoteMessage.create(MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin, request, stock), handlerCallback);
    }
}
