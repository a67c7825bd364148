/*
 * Wraps a ChartFragment as a Runnable whose run() calls the static
 * ChartFragment._lambda$initKLineChartView$7 with the fragment bound by lambdaFactory$.
 */
package com.sina.lcs.stock_chart;

final class ChartFragment$$Lambda$12 implements Runnable {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$12(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static Runnable lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$12(chartFragment);
    }

    @Override
    public void run() {
        ChartFragment._lambda$initKLineChartView$7(this.fragment);
    }
}
