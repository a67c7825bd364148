/*
 * Binds a ChartFragment and a double as a Runnable. run() passes both to the static
 * ChartFragment._lambda$initDetailFragment$11.
 */
package com.sina.lcs.stock_chart;

final class ChartFragment$$Lambda$16 implements Runnable {
    private final ChartFragment fragment;
    /**
     * Fixed when lambdaFactory$ is called, so every run() uses that value rather than a later one.
     */
    private final double value;

    private ChartFragment$$Lambda$16(ChartFragment chartFragment, double value) {
        this.fragment = chartFragment;
        this.value = value;
    }

    public static Runnable lambdaFactory$(ChartFragment chartFragment, double value) {
        return new ChartFragment$$Lambda$16(chartFragment, value);
    }

    @Override
    public void run() {
        ChartFragment._lambda$initDetailFragment$11(this.fragment, this.value);
    }
}
