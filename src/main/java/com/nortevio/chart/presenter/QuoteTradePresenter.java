package com.nortevio.chart.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.presenter.RefreshPresenter;
import com.nortevio.base.view.StateView;
import com.nortevio.chart.dataProvider.ExtraDataProviderFactory;
import com.nortevio.chart.dataProvider.TickDataProvider;
import com.nortevio.chart.entity.QuoteTradeData;
import com.nortevio.chart.entity.TradeStatisticsData;
import com.nortevio.chart.model.SubscribeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the trade statistics of one instrument for its view: the volume per price, and the
 * volume sold at the bid (inner disk) and bought at the ask (outer disk), made from the ticks
 * that its {@link TickDataProvider} holds.
 */
public class QuoteTradePresenter implements RefreshPresenter {

    private final StateView<TradeStatisticsData> view;
    private final MessageType messageType;
    private final String market;
    private final String code;

    public QuoteTradePresenter(StateView<TradeStatisticsData> view, MessageType messageType, String market, String code) {
        this.view = view;
        this.messageType = messageType;
        this.market = market;
        this.code = code;
    }

    @Override
    public void onCreated() {
        loadNormal();
    }

    @Override
    public void loadNormal() {
        load(LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadPullToRefresh() {
        load(LoadType.TYPE_LOAD_REFRESH);
    }

    /** The statistics are of the whole day: there is no more to load. */
    @Override
    public void loadMore(long timeStamp) {
    }

    private void load(LoadType loadType) {
        view.showLoading(messageType, loadType);
        TickDataProvider provider = (TickDataProvider) ExtraDataProviderFactory.getDataProvider(market, code, SubscribeType.TICK);
        List<QuoteTradeData> ticks = provider.getDatas();
        if (ticks.isEmpty()) {
            view.showEmpty(messageType, loadType);
            return;
        }
        view.showData(messageType, loadType, buildStatistics(ticks));
    }

    /**
     * Sums the ticks per price, highest price first: volume started by sellers (in), by buyers
     * (out), all of it (total; ticks of no side count only here), its share of all ticks' volume
     * (HoldRate) and the buyers' share of it (PupilRate). InHands and OutHands are the sellers' and
     * buyers' volume in hands of 100.
     */
    public static TradeStatisticsData buildStatistics(List<QuoteTradeData> ticks) {
        TreeMap<Double, TradeStatisticsData.PricePoint> points = new TreeMap<>(Collections.reverseOrder());
        long inVolume = 0;
        long outVolume = 0;
        long allVolume = 0;
        for (QuoteTradeData tick : ticks) {
            if (tick == null || tick.empty || tick.volume <= 0) {
                continue;
            }
            TradeStatisticsData.PricePoint point = points.get(tick.price);
            if (point == null) {
                point = new TradeStatisticsData.PricePoint();
                point.Price = tick.price;
                points.put(tick.price, point);
            }
            if (tick.direction == QuoteTradeData.DIRECTION_SELL) {
                point.InDirection += tick.volume;
                inVolume += tick.volume;
            } else if (tick.direction == QuoteTradeData.DIRECTION_BUY) {
                point.OutDirection += tick.volume;
                outVolume += tick.volume;
            }
            point.Total += tick.volume;
            allVolume += tick.volume;
        }
        for (TradeStatisticsData.PricePoint point : points.values()) {
            point.HoldRate = allVolume == 0 ? 0 : (double) point.Total / allVolume;
            point.PupilRate = point.Total == 0 ? 0 : (double) point.OutDirection / point.Total;
        }
        TradeStatisticsData data = new TradeStatisticsData();
        data.InHands = inVolume / 100.0;
        data.OutHands = outVolume / 100.0;
        data.PricePoints = new ArrayList<>(points.values());
        return data;
    }
}
