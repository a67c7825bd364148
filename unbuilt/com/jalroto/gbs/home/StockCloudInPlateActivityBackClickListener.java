/*
 * Click listener that closes a StockCloudInPlateActivity by calling finish on it; the field named
 * fragment holds that activity, and NBS trace calls bracket the finish.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StockCloudInPlateBackClickListener implements View.OnClickListener {

    final StockCloudInPlateActivity fragment;

    StockCloudInPlateBackClickListener(StockCloudInPlateActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
