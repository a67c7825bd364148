/*
 * Wraps a ChartFragment as a GKPMainFragment.ClickListener. Each click passes its string, with the
 * fragment bound by lambdaFactory$, to the static ChartFragment._lambda$showMainGKPAlert$14.
 */
package com.sina.lcs.stock_chart;

import com.sina.lcs.aquote.home.fragment.GKPMainFragment;

final class ChartFragment$$Lambda$19 implements GKPMainFragment.ClickListener {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$19(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static GKPMainFragment.ClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$19(chartFragment);
    }

    @Override
    public void onClick(String str) {
        ChartFragment._lambda$showMainGKPAlert$14(this.fragment, str);
    }
}
