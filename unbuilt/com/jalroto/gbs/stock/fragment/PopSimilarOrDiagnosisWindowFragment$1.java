/*
 * Click handler that closes its popup and then notifies the popup's listener through alreadyDone,
 * with the handling wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PopSimilarOrDiagnosisWindowFragment$1 implements View.OnClickListener {
    final /* synthetic */ PopSimilarOrDiagnosisWindowFragment this$0;

    PopSimilarOrDiagnosisWindowFragment$1(PopSimilarOrDiagnosisWindowFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dismissal is requested before the callback runs; a null listener just skips the
        // callback.
        this.this$0.dismiss();
        if (this.this$0.listener != null) {
            this.this$0.listener.alreadyDone();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
