/*
 * Click listener that hands each click on its view, together with the IndexSwitchedListener it was
 * built for, to IndexSwitchedListener._lambda$onIndexSwitched$1.
 */
package com.nortevio.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class OnIndexSwitchedSecondClickListener implements View.OnClickListener {
    /**
     * The listener instance that the static handler acts on; it is set once and never replaced.
     */
    private final IndexSwitchedListener owner;

    private OnIndexSwitchedSecondClickListener(IndexSwitchedListener listener) {
        this.owner = listener;
    }

    public static View.OnClickListener lambdaFactory$(IndexSwitchedListener listener) {
        return new OnIndexSwitchedSecondClickListener(listener);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The NBSEventTraceEngine enter and exit calls bracket the handler, so the click is traced
        // as one event.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        IndexSwitchedListener._lambda$onIndexSwitched$1(this.owner, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
