/*
 * Click handler that requests the search screen by posting a ToLcsEvent on the default EventBus
 * rather than opening anything itself.
 */
package com.calrinor.gmgquote.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.lcs.quotationui.events.ToLcsEvent;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
class SearchClickListener implements View.OnClickListener {

    final HGTMainActivity activity;

    SearchClickListener(HGTMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only subscribers registered on EventBus.getDefault() receive this event.
        EventBus.getDefault().post(ToLcsEvent.gotoLcsSearch());
        NBSEventTraceEngine.onClickEventExit();
    }
}
