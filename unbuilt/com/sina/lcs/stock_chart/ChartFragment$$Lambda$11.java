/*
 * Wraps a ChartFragment as a View.OnClickListener. lambdaFactory$ binds the fragment, and each
 * click passes the clicked view and that fragment to the static
 * ChartFragment._lambda$initKLineChartView$6.
 */
package com.sina.lcs.stock_chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ChartFragment$$Lambda$11 implements View.OnClickListener {
    private final ChartFragment fragment;

    private ChartFragment$$Lambda$11(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    public static View.OnClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$11(chartFragment);
    }

    @Override
    public void onClick(View view) {
        // The handler runs between NBSActionInstrumentation's enter and exit calls, and the enter
        // call receives the view and this listener.
        NBSActionInstrumentation.onClickEventEnter(view,this);
        ChartFragment._lambda$initKLineChartView$6(this.fragment, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
