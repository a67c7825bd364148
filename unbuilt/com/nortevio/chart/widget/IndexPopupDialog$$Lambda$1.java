/*
 * Click listener bound to one IndexPopupDialog that forwards each click to that dialog's static
 * _lambda$initView$0, wrapping the call in NBSEventTraceEngine enter and exit calls; the private
 * constructor leaves lambdaFactory$ as the only way to create it.
 */
package com.nortevio.chart.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class IndexPopupDialog$$Lambda$1 implements View.OnClickListener {
    private final IndexPopupDialog arg$1;

    private IndexPopupDialog$$Lambda$1(IndexPopupDialog indexPopupDialog) {
        this.arg$1 = indexPopupDialog;
    }

    public static View.OnClickListener lambdaFactory$(IndexPopupDialog indexPopupDialog) {
        return new IndexPopupDialog$$Lambda$1(indexPopupDialog);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        IndexPopupDialog._lambda$initView$0(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
