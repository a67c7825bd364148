package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener that keeps its fragment and passes every click to the fragment's static
 * progress-widget handler, inside click tracing.
 */
@NBSInstrumented
final /* synthetic */ class BaseWebFragment$$Lambda$1 implements View.OnClickListener {
    private final BaseWebFragment arg$1;

    private BaseWebFragment$$Lambda$1(BaseWebFragment baseWebFragment) {
        this.arg$1 = baseWebFragment;
    }

    public static View.OnClickListener lambdaFactory$(BaseWebFragment baseWebFragment) {
        return new BaseWebFragment$$Lambda$1(baseWebFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If the handler throws, the exit call is never reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        BaseWebFragment._lambda$initProgressWidget$0(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
