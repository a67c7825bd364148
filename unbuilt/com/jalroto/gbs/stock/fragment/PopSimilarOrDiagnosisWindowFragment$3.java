/*
 * Click handler that only dismisses its popup, with the dismissal wrapped in the trace engine's
 * enter and exit calls.
 */
package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PopSimilarOrDiagnosisWindowFragment$3 implements View.OnClickListener {
    final /* synthetic */ PopSimilarOrDiagnosisWindowFragment this$0;

    PopSimilarOrDiagnosisWindowFragment$3(PopSimilarOrDiagnosisWindowFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
