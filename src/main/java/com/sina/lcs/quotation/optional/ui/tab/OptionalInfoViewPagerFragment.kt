/*
 * Shows one pager page made of a refresh layout and a vertical RecyclerView backed by
 * OptionalInfoViewPagerAdapter, set up by initView once onViewCreated has the inflated view.
 * OptionalInformationFragment creates three of these, each with an Int "key" argument of 0, 1 or
 * 2. The lifecycle overrides wrap their super calls in NBS session calls and report view creation,
 * resume, hidden changes and visibility hints to Sensors analytics.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.optional.ui.adapter.OptionalInfoViewPagerAdapter
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout

@NBSInstrumented
class OptionalInfoViewPagerFragment : Fragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Null until initView runs; replaced with a new adapter each time the view is created.
     */
    private var optionalInfoVpAdapter: OptionalInfoViewPagerAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment", container)
        // Inflated without attaching, since the fragment manager places the returned view into
        // container.
        var view = inflater.inflate(R.layout.fragment_optional_information_viewpager, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView reads the root through view!!, which is non-null only after onCreateView has
        // returned, so it must run here or later, never from onCreate.
        initView()

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    private fun initView() {

        // Both listeners go on the same LcsRefreshLayout, looked up by id each time.
        view!!.findViewById<LcsRefreshLayout>(R.id.lrl_optionalInfoVp_fragment).setOnLoadMoreListener {

        }
        view!!.findViewById<LcsRefreshLayout>(R.id.lrl_optionalInfoVp_fragment).setOnRefreshListener {

        }
        // The adapter is stored in the field before it is attached, and the layout manager is
        // assigned ahead of it so the first layout pass has both.
        view!!.findViewById<RecyclerView>(R.id.rv_optionalInfoVp_fragment).also {
            optionalInfoVpAdapter = OptionalInfoViewPagerAdapter()
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = optionalInfoVpAdapter
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing opens before super.onCreate and closes after it, so the base creation work is
        // measured.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        // The visibility passed to NBS is taken before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible())
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.OptionalInfoViewPagerFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // NBS is told before the base class stores the hint and Sensors after, so both see the
        // same value.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
