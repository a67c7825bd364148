/*
 * Runnable that calls ProductChartFrag._lambda$notifyUserPermissionChanged$17 for the fragment it
 * was built with.
 */
package com.nortevio.chart;

final class NotifyUserPermissionChangedRunnable implements Runnable {
    private final ProductChartFrag frag;

    private NotifyUserPermissionChangedRunnable(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static Runnable lambdaFactory$(ProductChartFrag productChartFrag) {
        return new NotifyUserPermissionChangedRunnable(productChartFrag);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing is done at creation; the work happens only when run is called, on whichever
        // thread calls it.
        ProductChartFrag._lambda$notifyUserPermissionChanged$17(this.frag);
    }
}
