/*
 * Toolbar click callback for the stock ranking screen; create wraps the activity and every click
 * is passed to its static toolbar handler.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class StockRankToolbarClickListener implements View.OnClickListener {

    private final StockRankActivity activity;

    private StockRankToolbarClickListener(StockRankActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(StockRankActivity activity) {
        return new StockRankToolbarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Trace enter comes first and exit last, so the handler runs inside the traced span; an
        // exception skips the exit.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        StockRankActivity.handleToolbarClick(activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }

}
