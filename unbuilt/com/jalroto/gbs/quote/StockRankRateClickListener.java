/*
 * Rate-header click callback that leaves the work to the activity's onRateClicked, between trace
 * enter and exit calls.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StockRankRateClickListener implements View.OnClickListener {
    final StockRankActivity activity;

    /**
     * Package-private constructor, so only classes in this package build it, with no factory.
     */
    StockRankRateClickListener(StockRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        activity.onRateClicked();
        NBSEventTraceEngine.onClickEventExit();
    }
}
