package com.nortevio.chart.dataCenter;

import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;
import com.sina.lcs.viewmodels.VMDyna;

import java.util.TimeZone;

/**
 * Turns a quote of the app's {@link com.sina.lcs.co_quote_service.service.QuoteService} into the
 * quote service's messages that the chart pages read: its static data, statistics and dyna.
 * What a quote does not carry comes from its market: prices have three decimals in Hong Kong and
 * two elsewhere, and the trading sessions are the market's.
 */
public final class QuoteProtoConverter {

    private QuoteProtoConverter() {
    }

    /** Null when the quote carries no static data. */
    public static StaticProto.Static toStatic(QuoteWrap wrap) {
        if (wrap == null || wrap.staticData == null) {
            return null;
        }
        String market = wrap.getExchangeID();
        return StaticProto.Static.newBuilder()
                .setMarket(market)
                .setInstrument(wrap.getInstrumentID())
                .setInstrumentName(wrap.getInstrumentName())
                .setPriceDecimalBitNum(Stock.isHkExchange(market) ? 3 : 2)
                .setTradingUnit(1)
                .setTradetime(tradeTime(market))
                .build();
    }

    /** Null when the quote carries no statistics. */
    public static StatisticsProto.Statistics toStatistics(QuoteWrap wrap) {
        if (wrap == null || wrap.statistics == null) {
            return null;
        }
        Stock.Statistics statistics = wrap.statistics;
        return StatisticsProto.Statistics.newBuilder()
                .setMarket(wrap.getExchangeID())
                .setInstrument(wrap.getInstrumentID())
                .setTradingDay(statistics.tradingDay)
                .setPreTradingDay(statistics.preTradingDay)
                .setPreClosePrice(statistics.preClosePrice)
                .setOpenPrice(statistics.openPrice)
                .setPreSettlementPrice(statistics.preSettlementPrice)
                .setUpperLimitPrice(statistics.upperLimitPrice)
                .setLowerLimitPrice(statistics.lowerLimitPrice)
                .build();
    }

    /** Null when the quote carries no dyna; its time is the time it came (epoch seconds). */
    public static DynaProto.Dyna toDyna(QuoteWrap wrap) {
        if (wrap == null || wrap.dyna == null) {
            return null;
        }
        VMDyna dyna = wrap.dyna;
        return DynaProto.Dyna.newBuilder()
                .setMarket(wrap.getExchangeID())
                .setInstrument(wrap.getInstrumentID())
                .setTime(System.currentTimeMillis() / 1000)
                .setLastPrice(dyna.lastPrice)
                .setHighestPrice(dyna.highestPrice)
                .setLowestPrice(dyna.lowestPrice)
                .setOpenPrice(dyna.openPrice)
                .setAveragePrice(dyna.averagePrice)
                .setVolume(dyna.volume)
                .setAmount(dyna.amount)
                .addAllBuyPrice(dyna.buyPrice)
                .addAllBuyVolume(dyna.buyVolume)
                .addAllSellPrice(dyna.sellPrice)
                .addAllSellVolume(dyna.sellVolume)
                .build();
    }

    /**
     * The trading sessions of a market in its own time: Shanghai/Shenzhen 09:30-11:30 and
     * 13:00-15:00, Hong Kong 09:30-12:00 and 13:00-16:00, the Shanghai Gold Exchange's deferred
     * contracts 20:00-02:30, 09:00-11:30 and 13:30-15:30, the US 09:30-16:00 (New York).
     */
    static StaticProto.TradeTime tradeTime(String market) {
        StaticProto.TradeTime.Builder builder = StaticProto.TradeTime.newBuilder();
        if (Stock.isHkExchange(market)) {
            builder.setTimezone(8).addDuration(new StaticProto.Duration(570, 720)).addDuration(new StaticProto.Duration(780, 960));
        } else if (Stock.isUsExchange(market)) {
            builder.setTimezone(TimeZone.getTimeZone("America/New_York").getOffset(System.currentTimeMillis()) / 3600000)
                    .addDuration(new StaticProto.Duration(570, 960));
        } else if (Stock.isTD(market)) {
            builder.setTimezone(8).addDuration(new StaticProto.Duration(1200, 1440)).addDuration(new StaticProto.Duration(0, 150))
                    .addDuration(new StaticProto.Duration(540, 690)).addDuration(new StaticProto.Duration(810, 930));
        } else {
            builder.setTimezone(8).addDuration(new StaticProto.Duration(570, 690)).addDuration(new StaticProto.Duration(780, 900));
        }
        return builder.build();
    }
}
