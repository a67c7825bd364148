package com.nortevio.chart.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nortevio.chart.dataProvider.TickDataProvider;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.entity.TradeStatisticsData;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Ticks made from successive dyna pushes (volume growth at the last price, its side from the
 * order book of the push before) sum up to the trade statistics per price.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteTradeStatisticsTest {

    private static DynaProto.Dyna dyna(double last, long volume, double bid, double ask) {
        return DynaProto.Dyna.newBuilder().setLastPrice(last).setVolume(volume)
                .addAllBuyPrice(Arrays.asList(bid)).addAllSellPrice(Arrays.asList(ask)).build();
    }

    @Test
    public void ticksFromPushesGiveInnerAndOuterDiskPerPrice() {
        TickDataProvider provider = new TickDataProvider();
        assertNull(provider.addDyna(dyna(10.00, 1000, 9.99, 10.01)));           // base of the day
        assertEquals(QuoteTradeData.DIRECTION_BUY, provider.addDyna(dyna(10.01, 1500, 10.00, 10.02)).direction); // at the ask
        assertEquals(QuoteTradeData.DIRECTION_SELL, provider.addDyna(dyna(10.00, 1800, 9.99, 10.01)).direction); // at the bid
        assertNull(provider.addDyna(dyna(10.00, 1800, 9.99, 10.01)));           // no volume, no tick
        provider.addDyna(dyna(10.01, 2000, 10.00, 10.02));                      // at the ask again

        TradeStatisticsData data = QuoteTradePresenter.buildStatistics(provider.getDatas());

        assertEquals(7.0, data.OutHands, 1e-9);   // 500 + 200 bought
        assertEquals(3.0, data.InHands, 1e-9);    // 300 sold
        assertEquals(2, data.PricePoints.size());
        TradeStatisticsData.PricePoint top = data.PricePoints.get(0);
        assertEquals(10.01, top.Price, 1e-9);
        assertEquals(700, top.Total);
        assertEquals(0.7, top.HoldRate, 1e-9);
        assertEquals(1.0, top.PupilRate, 1e-9);
        assertEquals(300, data.PricePoints.get(1).InDirection);
    }
}
