/*
 * Wraps a ChartFragment as a MainLineTypeWindow.OnItemClickListener. Each item click passes its
 * string, with the fragment bound by lambdaFactory$, to the static
 * ChartFragment._lambda$showMainLineTypeChangeView$9.
 */
package com.sina.lcs.stock_chart;

import com.sina.lcs.stock_chart.widget.MainLineTypeWindow;

final class ChartFragment$$Lambda$14 implements MainLineTypeWindow.OnItemClickListener {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$14(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static MainLineTypeWindow.OnItemClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$14(chartFragment);
    }

    @Override
    public void onItemClick(String str) {
        ChartFragment._lambda$showMainLineTypeChangeView$9(this.fragment, str);
    }
}
