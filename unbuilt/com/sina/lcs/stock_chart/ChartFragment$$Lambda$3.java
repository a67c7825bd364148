/*
 * Wraps a ChartFragment as a ChartView.OnDrawTopLabelsListener. Each top-label draw callback is
 * passed on, with its list and string, to the static ChartFragment._lambda$new$17 together with
 * the fragment bound by lambdaFactory$.
 */
package com.sina.lcs.stock_chart;

import com.sina.lcs.stock_chart.view.ChartView;

import java.util.List;

final class ChartFragment$$Lambda$3 implements ChartView.OnDrawTopLabelsListener {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$3(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static ChartView.OnDrawTopLabelsListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$3(chartFragment);
    }

    @Override
    public void onDrawTopLabel(List list, String str) {
        ChartFragment._lambda$new$17(this.fragment, list, str);
    }
}
