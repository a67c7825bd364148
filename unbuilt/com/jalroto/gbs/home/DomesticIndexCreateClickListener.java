/*
 * Forwards a click to DomesticIndexActivity's static handler, passing the activity and the clicked
 * view. The call is wrapped in NBSEventTraceEngine enter and exit calls so the click is traced;
 * the private constructor means instances come only from create.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DomesticIndexCreateClickListener implements View.OnClickListener {
  private final DomesticIndexActivity activity;

  private DomesticIndexCreateClickListener(DomesticIndexActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DomesticIndexActivity activity) {
    return new DomesticIndexCreateClickListener(activity);
  }

  @Override
    public void onClick(View view) {
      NBSEventTraceEngine.onClickEventEnter(view, this);
        DomesticIndexActivity._lambda$onCreate$0(activity , view);
      NBSEventTraceEngine.onClickEventExit();
    }
}
