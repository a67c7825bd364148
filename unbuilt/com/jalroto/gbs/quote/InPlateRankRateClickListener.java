/*
 * Click callback that toggles the activity's rank order and reloads, wrapped in trace enter and
 * exit calls.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InPlateRankRateClickListener implements View.OnClickListener {
    final InPlateRankActivity activity;

    InPlateRankRateClickListener(InPlateRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // 1 - x flips 0 to 1 and 1 to 0, and the flag changes before the drawable update and the
        // reload.
        activity.currentRank = 1 - activity.currentRank;
        activity.setupDrawable();
        activity.loadData(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
