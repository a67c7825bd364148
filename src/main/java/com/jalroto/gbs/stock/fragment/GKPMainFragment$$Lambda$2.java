package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that keeps the fragment and passes each click to its second onCreateView handler,
 * inside click tracing.
 */
@NBSInstrumented
final /* synthetic */ class GKPMainFragment$$Lambda$2 implements View.OnClickListener {
    private final GKPMainFragment arg$1;

    private GKPMainFragment$$Lambda$2(GKPMainFragment gKPMainFragment) {
        this.arg$1 = gKPMainFragment;
    }

    public static View.OnClickListener lambdaFactory$(GKPMainFragment gKPMainFragment) {
        return new GKPMainFragment$$Lambda$2(gKPMainFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        GKPMainFragment._lambda$onCreateView$1(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
