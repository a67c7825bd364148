/*
 * Click listener that closes a StockCloudPlateActivity by calling finish on it; the field named
 * fragment holds that activity, and NBS trace calls bracket the finish.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StockCloudPlateBackClickListener implements View.OnClickListener {

    final StockCloudPlateActivity fragment;

    StockCloudPlateBackClickListener(StockCloudPlateActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
