package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Any click on the attached view dismisses the alert fragment, with the click recorded by tracing.
 */
@NBSInstrumented
class GKPAlertFragment$1 implements View.OnClickListener {
    final /* synthetic */ GKPAlertFragment this$0;

    GKPAlertFragment$1(GKPAlertFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
