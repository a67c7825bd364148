/*
 * Toolbar click callback for the plate ranking screen: create wraps the activity, and each click
 * goes to its static toolbar handler between trace enter and exit calls.
 */
package com.jalroto.gbs.quote;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PlateRankToolbarClickListener implements View.OnClickListener {

	private final PlateRankActivity activity;

	private PlateRankToolbarClickListener(PlateRankActivity activity) {
		this.activity = activity;
	}

	/**
	 * The constructor is private, so this factory is the only way to get an instance.
	 */
	public static View.OnClickListener create(PlateRankActivity activity) {
		return new PlateRankToolbarClickListener(activity);
	}

	@Override
	public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
		PlateRankActivity.handleToolbarClick(activity, view);
        NBSEventTraceEngine.onClickEventExit();
	}

}
