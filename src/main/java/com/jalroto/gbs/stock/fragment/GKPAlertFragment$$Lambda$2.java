package com.jalroto.gbs.stock.fragment;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Click listener holding the fragment and a TextView. It passes both to the fragment's second
 * onCreateView click handler, inside click tracing.
 */
@NBSInstrumented
final /* synthetic */ class GKPAlertFragment$$Lambda$2 implements View.OnClickListener {
    private final GKPAlertFragment arg$1;
    private final TextView arg$2;

    private GKPAlertFragment$$Lambda$2(GKPAlertFragment gKPAlertFragment, TextView textView) {
        this.arg$1 = gKPAlertFragment;
        this.arg$2 = textView;
    }

    public static View.OnClickListener lambdaFactory$(GKPAlertFragment gKPAlertFragment, TextView textView) {
        return new GKPAlertFragment$$Lambda$2(gKPAlertFragment, textView);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If the handler throws, the exit call is never reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        GKPAlertFragment._lambda$onCreateView$1(this.arg$1, this.arg$2, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
