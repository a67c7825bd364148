/*
 * Click listener that hands each click on its view, together with the fragment it was built for,
 * to ProductChartFrag._lambda$stepAllViews$0.
 */
package com.nortevio.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class StepAllViewsClickListener implements View.OnClickListener {
    /**
     * Set once at creation; the listener keeps the fragment reachable for as long as a view holds
     * the listener.
     */
    private final ProductChartFrag frag;

    private StepAllViewsClickListener(ProductChartFrag productChartFrag) {
        this.frag = productChartFrag;
    }

    public static View.OnClickListener lambdaFactory$(ProductChartFrag productChartFrag) {
        return new StepAllViewsClickListener(productChartFrag);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The NBSEventTraceEngine enter and exit calls bracket the handler, so the click is traced
        // as one event.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ProductChartFrag._lambda$stepAllViews$0(this.frag, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
