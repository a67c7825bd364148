/*
 * Wraps a ChartFragment as a Runnable whose run() calls the static
 * ChartFragment._lambda$initKLineChartView$8 with the fragment bound by lambdaFactory$.
 */
package com.sina.lcs.stock_chart;

final class ChartFragment$$Lambda$13 implements Runnable {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$13(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static Runnable lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$13(chartFragment);
    }

    @Override
    public void run() {
        ChartFragment._lambda$initKLineChartView$8(this.fragment);
    }
}
