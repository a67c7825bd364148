/*
 * Toolbar click callback built through create that passes the clicked view to the activity's
 * static toolbar handler.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class InPlateRankToolbarClickListener implements View.OnClickListener {

    private final InPlateRankActivity activity;

    private InPlateRankToolbarClickListener(InPlateRankActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InPlateRankActivity activity) {
        return new InPlateRankToolbarClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Enter and exit trace calls bracket the handler; if the handler throws, the exit call is
        // skipped.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        InPlateRankActivity.handleToolbarClick(activity, view);
        NBSEventTraceEngine.onClickEventExit();
    }

}
