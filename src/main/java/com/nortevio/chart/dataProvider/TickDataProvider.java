package com.nortevio.chart.dataProvider;

import com.nortevio.base.util.ListUtils;
import com.nortevio.chart.entity.QuoteTradeData;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticks of one instrument, oldest first, as they are made from its successive dyna pushes:
 * each push whose day volume grew gives one tick of that growth at the push's last price.
 */
public class TickDataProvider extends ExtraDataProvider {

    /** The most ticks kept; older ones are dropped. */
    static final int MAX_SIZE = 300;

    private final List<QuoteTradeData> datas = new ArrayList<>();
    private DynaProto.Dyna lastDyna;

    /** A copy of the ticks held, oldest first; callers may change it. */
    public synchronized List<QuoteTradeData> getDatas() {
        return new ArrayList<>(datas);
    }

    /**
     * Takes the next dyna push and returns the tick it makes, or null when the day volume did not
     * grow (the first push of a day only sets the base). The tick is a buy when its price reaches
     * the ask of the push before, a sell when it reaches the bid; between them, a rise from the
     * last price is a buy, a fall a sell.
     */
    public synchronized QuoteTradeData addDyna(DynaProto.Dyna dyna) {
        if (dyna == null) {
            return null;
        }
        DynaProto.Dyna previous = lastDyna;
        lastDyna = dyna;
        // A volume below the last one is a new trading day: the ticks of the old one go.
        if (previous == null || dyna.getVolume() < previous.getVolume()) {
            if (previous != null) {
                datas.clear();
            }
            return null;
        }
        long volume = dyna.getVolume() - previous.getVolume();
        if (volume <= 0) {
            return null;
        }
        QuoteTradeData tick = new QuoteTradeData(dyna.getTime(), dyna.getLastPrice(), volume, direction(previous, dyna.getLastPrice()));
        datas.add(tick);
        if (datas.size() > MAX_SIZE) {
            datas.remove(0);
        }
        return tick;
    }

    private static int direction(DynaProto.Dyna previous, double price) {
        double ask = ListUtils.getDouble(previous.getSellPriceList(), 0);
        double bid = ListUtils.getDouble(previous.getBuyPriceList(), 0);
        if (ask > 0 && price >= ask) {
            return QuoteTradeData.DIRECTION_BUY;
        }
        if (bid > 0 && price <= bid) {
            return QuoteTradeData.DIRECTION_SELL;
        }
        if (price > previous.getLastPrice()) {
            return QuoteTradeData.DIRECTION_BUY;
        }
        if (price < previous.getLastPrice()) {
            return QuoteTradeData.DIRECTION_SELL;
        }
        return QuoteTradeData.DIRECTION_NONE;
    }

    @Override
    public synchronized void clearData() {
        datas.clear();
        lastDyna = null;
    }
}
