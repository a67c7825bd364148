/*
 * Wraps a ChartFragment as a SubLineTypeWindow.OnItemClickListener. Each item click passes its
 * string, with the bound fragment, to the static
 * ChartFragment._lambda$showSubLineTypeChangeView$10.
 */
package com.sina.lcs.stock_chart;

import com.sina.lcs.stock_chart.widget.SubLineTypeWindow;

final class ChartFragment$$Lambda$15 implements SubLineTypeWindow.OnItemClickListener {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$15(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static SubLineTypeWindow.OnItemClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$15(chartFragment);
    }

    @Override
    public void onItemClick(String str) {
        ChartFragment._lambda$showSubLineTypeChangeView$10(this.fragment, str);
    }
}
