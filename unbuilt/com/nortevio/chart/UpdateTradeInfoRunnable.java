/*
 * Runnable that holds a fragment and a list from creation time, then passes both to
 * ProductChartFrag._lambda$updateTradeInfo$12 when run.
 */
package com.nortevio.chart;

import java.util.List;

final class UpdateTradeInfoRunnable implements Runnable {
    private final ProductChartFrag frag;
    /**
     * Only the reference is stored, so changes made to the list before run are visible to the
     * handler.
     */
    private final List list;

    private UpdateTradeInfoRunnable(ProductChartFrag productChartFrag, List list) {
        this.frag = productChartFrag;
        this.list = list;
    }

    public static Runnable lambdaFactory$(ProductChartFrag productChartFrag, List list) {
        return new UpdateTradeInfoRunnable(productChartFrag, list);
    }

    @Override // java.lang.Runnable
    public void run() {
        ProductChartFrag._lambda$updateTradeInfo$12(this.frag, this.list);
    }
}
