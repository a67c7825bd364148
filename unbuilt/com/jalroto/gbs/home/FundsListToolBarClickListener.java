/*
 * Forwards a toolbar click to FundsListActivity's static handler with the activity and clicked
 * view. NBSEventTraceEngine enter and exit calls bracket the call for tracing; instances come only
 * from create.
 */
package com.jalroto.gbs.home;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FundsListToolBarClickListener implements View.OnClickListener {
  private final FundsListActivity activity;

  private FundsListToolBarClickListener(FundsListActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FundsListActivity activity) {
    return new FundsListToolBarClickListener(activity);
  }

  @Override
    public void onClick(View view) {
      NBSEventTraceEngine.onClickEventEnter(view, this);
        FundsListActivity._lambda$onInitToolBar$0(activity , view);
      NBSEventTraceEngine.onClickEventExit();
    }
}
