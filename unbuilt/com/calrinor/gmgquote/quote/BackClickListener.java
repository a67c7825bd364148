/*
 * Click handler that finishes the HGTMainActivity it holds, with the click bracketed by the trace
 * engine's enter and exit calls.
 */
package com.calrinor.gmgquote.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {

    final HGTMainActivity activity;

    BackClickListener(HGTMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
