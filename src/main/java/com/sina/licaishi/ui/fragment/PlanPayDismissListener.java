/*
 * Click listener that closes the given PlanPayFragement and then reports Two_confirmation with the
 * plan id and "0", all between trace enter and exit calls.
 */
package com.sina.licaishi.ui.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;

@NBSInstrumented
class PlanPayDismissListener implements View.OnClickListener {
    final PlanPayFragement planPayFragment;

    PlanPayDismissListener(PlanPayFragement planPayFragment) {
        this.planPayFragment = planPayFragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        planPayFragment.dismiss();
        // The plan id is concatenated onto an empty string so that it is passed as a String.
        LCSApp.getInstance().sensorStatisticEvent.Two_confirmation("" + planPayFragment.planerModel.getPln_id(), "0");
        NBSEventTraceEngine.onClickEventExit();
    }
}
