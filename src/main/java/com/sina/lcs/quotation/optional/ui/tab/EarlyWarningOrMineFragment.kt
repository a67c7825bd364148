/*
 * Inflates one fixed layout and adds no behavior of its own. Each lifecycle override calls the
 * Fragment superclass and wraps that call with NBSFragmentSession or NBSTraceEngine markers and
 * SensorsDataAutoTrackHelper tracking. The NBS calls mostly come in begin/end pairs around the
 * super call, so the timing covers that lifecycle step. The Sensors calls run after super, so they
 * see the state that step leaves behind.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R

@NBSInstrumented
class EarlyWarningOrMineFragment : Fragment() {
    @JvmField
    var _nbs_trace : NBSTraceUnit? = null

    
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment", container)
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself. Here container only supplies layout parameters for the inflated root.
        val view = inflater
            .inflate(R.layout.fragment_early_warning_or_mine, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment")
        return view
    }
    
    override fun onCreate(savedInstanceState: Bundle? ) {
        // Tracing starts before super.onCreate, so the superclass work falls inside the span that
        // fragmentOnCreateEnd closes afterwards.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }
    
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean ) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }
    
    override fun onPause() {
        // Pause is reported before super.onPause runs, passing isVisible as it stands at that
        // moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }
    
    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment")
        // Resume is tracked only after the NBS end marker, once super.onResume has finished.
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }
    
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.EarlyWarningOrMineFragment")
    }
    
    @SensorsDataInstrumented
    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
    
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // NBS receives the new hint before super stores it. Sensors tracking runs after, so it
        // sees the stored value.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
