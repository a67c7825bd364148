/*
 * Runnable that holds a fragment, a list, a flag and a TradeGradeDetail from creation time, then
 * passes them to ProductChartFrag._lambda$setTradeDetail$13 when run.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.TradeGradeDetail;

import java.util.List;

final class SetTradeDetailRunnable implements Runnable {
    private final ProductChartFrag frag;
    /**
     * Only the reference is stored, so changes made to the list before run are visible to the
     * handler.
     */
    private final List list;
    private final boolean flag;
    private final TradeGradeDetail detail;

    private SetTradeDetailRunnable(ProductChartFrag productChartFrag, List list, boolean z, TradeGradeDetail tradeGradeDetail) {
        this.frag = productChartFrag;
        this.list = list;
        this.flag = z;
        this.detail = tradeGradeDetail;
    }

    public static Runnable lambdaFactory$(ProductChartFrag productChartFrag, List list, boolean z, TradeGradeDetail tradeGradeDetail) {
        return new SetTradeDetailRunnable(productChartFrag, list, z, tradeGradeDetail);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The arguments are passed in the same order the factory took them.
        ProductChartFrag._lambda$setTradeDetail$13(this.frag, this.list, this.flag, this.detail);
    }
}
