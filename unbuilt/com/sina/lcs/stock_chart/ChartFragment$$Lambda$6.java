/*
 * A stateless View.OnClickListener whose clicks pass only the clicked view to the static
 * ChartFragment._lambda$initKLineChartView$1, with no fragment involved.
 */
package com.sina.lcs.stock_chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ChartFragment$$Lambda$6 implements View.OnClickListener {
    /**
     * Since the listener holds no fields, lambdaFactory$ hands out this one shared instance on
     * every call.
     */
    private static final ChartFragment$$Lambda$6 instance = new ChartFragment$$Lambda$6();

    private ChartFragment$$Lambda$6() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        ChartFragment._lambda$initKLineChartView$1(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
