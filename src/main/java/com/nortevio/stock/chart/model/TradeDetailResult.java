package com.nortevio.stock.chart.model;

import java.util.List;

/**
 * One page of trade details.
 */
public class TradeDetailResult {
    public List<TradeDetail> list;
}
