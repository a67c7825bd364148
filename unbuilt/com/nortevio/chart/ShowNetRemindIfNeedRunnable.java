/*
 * Runnable that calls ProductChartFrag._lambda$showNetRemindIfNeed$24 for the fragment it was
 * built with.
 */
package com.nortevio.chart;

final class ShowNetRemindIfNeedRunnable implements Runnable {
    private final ProductChartFrag frag;

    private ShowNetRemindIfNeedRunnable(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static Runnable lambdaFactory$(ProductChartFrag productChartFrag) {
        return new ShowNetRemindIfNeedRunnable(productChartFrag);
    }

    @Override // java.lang.Runnable
    public void run() {
        // The work happens only when run is called, on whichever thread calls it.
        ProductChartFrag._lambda$showNetRemindIfNeed$24(this.frag);
    }
}
