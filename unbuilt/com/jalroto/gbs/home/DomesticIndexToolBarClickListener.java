/*
 * Forwards a toolbar click to DomesticIndexActivity's static handler with the activity and clicked
 * view. NBSEventTraceEngine enter and exit calls bracket the call so the click is traced;
 * instances come only from create.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DomesticIndexToolBarClickListener implements View.OnClickListener {
  private final DomesticIndexActivity activity;

  private DomesticIndexToolBarClickListener(DomesticIndexActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DomesticIndexActivity activity) {
    return new DomesticIndexToolBarClickListener(activity);
  }

  @Override
    public void onClick(View view) {
      NBSEventTraceEngine.onClickEventEnter(view, this);
        DomesticIndexActivity._lambda$onInitToolBar$1(activity , view);
      NBSEventTraceEngine.onClickEventExit();
    }
}
