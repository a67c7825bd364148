package com.jalroto.gbs.stock.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SimilarFragment$$Lambda$3 implements View.OnClickListener {
    private final SimilarFragment arg$1;

    private SimilarFragment$$Lambda$3(SimilarFragment similarFragment) {
        this.arg$1 = similarFragment;
    }

    public static View.OnClickListener lambdaFactory$(SimilarFragment similarFragment) {
        return new SimilarFragment$$Lambda$3(similarFragment);
    }
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        SimilarFragment._lambda$initView$2(this.arg$1, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
