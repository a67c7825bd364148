/*
 * Landscape form of AtyEmpty: isPortrait returns false, and Router opens this activity when a page
 * is requested with isPortrait false. The remaining overrides report post-create, post-resume,
 * start and stop to the NetworkBench agent by class name before calling the superclass.
 */
package com.nortevio.base.base;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AtyLandEmpty extends AtyEmpty implements TraceFieldInterface {

    @Override
    protected boolean isPortrait() {
        return false;
    }

    public void onPostCreate(Bundle savedInstanceState){NBSEventTraceEngine.onPostCreateEvent(getClass().getName());super.onPostCreate(savedInstanceState);}
    public void onPostResume(){NBSEventTraceEngine.onPostResumeEvent(getClass().getName());super.onPostResume();}
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
